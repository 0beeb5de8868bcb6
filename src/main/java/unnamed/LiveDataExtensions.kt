@file:JvmName("LiveDataExtensions")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Runs [block] in [context] and publishes its course on [state]: [LoadingEvent] while it runs (only
 * when [force] is set or nothing was loaded yet, so a quiet refresh keeps the old list on screen),
 * then [DataEvent] with its result or [ErrorEvent] with its failure. The refresh waits for
 * [previous], the one it replaces, so the two never publish out of order.
 */
fun CoroutineScope.launchRefresh(
    context: CoroutineContext,
    state: MutableStateFlow<Event<*>>,
    previous: Job?,
    force: Boolean,
    block: suspend () -> Any?
): Job = launch(context) {
    previous?.join()
    if (force || state.value !is DataEvent<*>) state.value = LoadingEvent
    state.value = try {
        DataEvent(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ErrorEvent(e)
    }
}
