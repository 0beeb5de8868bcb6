/*
 * Waits for an optional earlier job, calls start, then runs block in context; other exceptions go
 * to handler, while cancellation is rethrown so it still propagates.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.exceptionHandling(
    job: Job?,
    start: suspend () -> Unit,
    context: CoroutineContext,
    handler: suspend (Exception)->Unit,
    block: suspend () -> Unit
) {
    job?.join()
    start()
    try { withContext(context) { block() } }
    catch (e: Exception) {
        if (e is CancellationException) throw e
        handler(e)
    }
}
