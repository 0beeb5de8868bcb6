package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * A load that waits for the one before it, then runs [loader] on [context] between [onStart] and
 * [onLoaded], which gets the failure if there was one.
 */
class SequentialLoad(
    private val previousJob: Job?,
    private val onStart: suspend () -> Unit,
    private val context: CoroutineContext,
    private val onLoaded: suspend (Throwable?) -> Unit,
    private val loader: VerseLocationLoader
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        previousJob?.join()
        onStart()
        val error = try {
            withContext(context) { loader() }
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        }
        onLoaded(error)
    }
}
