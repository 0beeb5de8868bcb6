/*
 * Forwards a(object) to the v2 held in the shared AtomicReference. Until the owner fills that
 * reference, a call throws IllegalStateException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredOperation extends v2 {
    public final AtomicReference<v2> reference;

    public DeferredOperation(AtomicReference atomicReference) {
        this.reference = atomicReference;
    }

    @Override
    public final void a(Object object) {
        v2 delegate = this.reference.get();
        if (delegate != null) {
            delegate.a(object);
            return;
        }
        throw new IllegalStateException("Operation cannot be started before fragment is in created state");
    }
}
