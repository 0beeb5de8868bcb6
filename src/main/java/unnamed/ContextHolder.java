/*
 * Coroutine scope over a fixed context whose close cancels the context's Job, so coroutines can be
 * scoped with try-with-resources.
 */
package unnamed;

import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.CoroutineContext;
import java.io.Closeable;

public final class ContextHolder implements Closeable, CoroutineScope {
    public final CoroutineContext context;

    public ContextHolder(final CoroutineContext context) {
        this.context = context;
    }

    @Override
    public final void close() {
        // Null means cancellation with no explicit cause.
        JobKt.cancel(context, null);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }
}
