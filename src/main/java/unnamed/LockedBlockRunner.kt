/*
 * Holds the mutex while the block runs; the inner coroutineScope keeps it held until every
 * coroutine the block launches finishes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

suspend fun CoroutineScope.runLocked(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) {
    mutex.withLock {
        coroutineScope {
            block()
        }
    }
}
