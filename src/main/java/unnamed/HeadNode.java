/*
 * Sentinel head node of a lock-free linked list that must stay attached.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public class HeadNode extends LockFreeLinkedListNode {
    @Override
    public final boolean isRemoved() {
        return false;          // it is never removed
    }

    @Override
    public final boolean remove() {
        // Removal is rejected with an exception instead of returning false.
        throw new IllegalStateException("head cannot be removed");
    }
}
