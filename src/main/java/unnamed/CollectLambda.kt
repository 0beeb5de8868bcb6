package unnamed

import kotlinx.coroutines.CoroutineScope

// Runs the given suspending block with a coroutine scope receiver and returns its result.
internal fun <T> scopedBlock(block: suspend () -> T): suspend CoroutineScope.() -> T = { block() }
