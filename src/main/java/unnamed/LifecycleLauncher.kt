/*
 * Runs the stored block through androidx.lifecycle.c with the owner, target and caller scope, on
 * the immediate form of the HandlerHolder dispatcher, which must be a HandlerDispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class LifecycleLauncher(
    private val lifecycleOwner: LifecycleHost,
    private val lifecycle: Target,
    private val block: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        withContext(
            (HandlerHolder.dispatcher as HandlerDispatcher).immediate,
            androidx.lifecycle.c(lifecycleOwner, lifecycle, coroutineScope, block, null)
        )
    }
}
