/*
 * Keeps a delegate that get() reads through, and lets callers register callbacks with a(). While
 * the delegate is still the UNINITIALIZED marker, a callback is chained into handler under the
 * object's lock. Otherwise the callback runs at once with the current delegate.
 */
package unnamed;

public final class LazyValue implements ne1, m30 {

    public static final tn DEFAULT_TRANSFORM = tn.H;

    public static final ms UNINITIALIZED = ms.c;

    public k30 handler;

    public volatile ne1 delegate;

    public LazyValue(k30 handler, ne1 delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        return delegate.get();
    }

    public final void a(k30 callback) {
        ms empty = UNINITIALIZED;
        ne1 object = delegate;
        // The check repeats inside synchronized because another thread may swap delegate after the
        // unlocked read; init carries a swapped-in delegate out so the callback runs outside the
        // lock.
        if (object == empty) {
            ne1 init = null;
            synchronized (this) {
                object = delegate;
                if (object == empty) {
                    // Chain the callback until a value becomes available
                    k30 previous = this.handler;
                    this.handler = new p42(previous, callback, 2);
                } else {
                    init = object;
                }
            }
            if (init == null) {
                return;
            } else {
                object = init;
            }
        }
        callback.d(object);
    }
}
