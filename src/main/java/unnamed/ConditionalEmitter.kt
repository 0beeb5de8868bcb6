/*
 * Drops values while the predicate holds, then emits the first failing value and every later one,
 * keeping that switch in a shared BooleanRef.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ConditionalEmitter(
    private val emitted: Ref.BooleanRef,
    private val collector: FlowCollector<Any?>,
    private val predicate: suspend (Any?) -> Boolean,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (emitted.element) {
            collector.emit(value)
        } else if (!predicate(value)) {
            emitted.element = true
            collector.emit(value)
        }
    }
}
