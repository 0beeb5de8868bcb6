/*
 * Shared continuation with an empty coroutine context whose resumeWith discards every result,
 * success or failure. It can be passed where a completion is required but nothing should happen.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class NoOpContinuation implements Continuation {
    public static final NoOpContinuation INSTANCE;

    static {
        INSTANCE = new NoOpContinuation();
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
    }
}
