/*
 * Wraps a flow collector so each value is first handed to a suspend callback, whose result is
 * discarded, then emitted unchanged upstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ChainedCollector(
    private val upstream: FlowCollector<Any?>,
    private val transformFn: suspend (Any?) -> Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        this.transformFn(value)
        this.upstream.emit(value)
    }
}
