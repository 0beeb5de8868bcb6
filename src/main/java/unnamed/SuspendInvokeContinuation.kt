package unnamed

import kotlinx.coroutines.CoroutineScope

// Runs the given block with the scope the coroutine was started in.
internal fun invokeInScope(block: suspend CoroutineScope.() -> Unit): suspend CoroutineScope.() -> Unit = {
  block()
}
