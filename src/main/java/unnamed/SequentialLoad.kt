package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * A load of a ScriptureViewModel: waits for the previous load to end, then runs the loader on the
 * work context between the start and result steps.
 */
class SequentialLoad(
    private val previous: Job?,
    private val onStart: ScriptureLoadStart,
    private val context: CoroutineContext,
    private val onLoaded: ScriptureLoadResult,
    private val loader: VerseLocationLoader
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        previous?.join()
        onStart()
        withContext(context) { loader() }
        onLoaded()
    }
}
