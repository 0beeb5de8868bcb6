package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Runs a suspending store call to its end on the calling thread, the sync thread.
 */
fun <T> runBlockingSync(block: suspend CoroutineScope.() -> T): T = runBlocking(block = block)
