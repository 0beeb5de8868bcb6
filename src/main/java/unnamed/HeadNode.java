package unnamed;

/**
 * List head: canRemove() is always false and remove() always throws.
 */
public class HeadNode extends ListNode {
    @Override
    public final boolean canRemove() {
        return false;          // it is never removed
    }

    @Override
    public final boolean remove() {
        throw new IllegalStateException("head cannot be removed");
    }
}
