/*
 * Invokes the suspending transformer with the given scope as its receiver and the stored
 * FlowCollector as its argument.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class RunWithContextCoroutine(
    private val transformer: suspend CoroutineScope.(FlowCollector<Any?>) -> Unit,
    private val handler: FlowCollector<Any?>
) {
    suspend fun run(scope: CoroutineScope) {
        transformer.invoke(scope, handler)
    }
}
