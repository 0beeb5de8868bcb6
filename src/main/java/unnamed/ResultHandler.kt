/*
 * Applies one result to shared state: a value is stored, while a failure rethrows its cause when
 * present, or else emits the last stored value and marks the state COMPLETED.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ResultHandler(private val resultState: ResultState, private val errorHandler: FlowCollector<Any?>) {
    suspend operator fun invoke(resultWrapper: ResultWrapper) {
        val result = resultWrapper.value
        if (result is Failure) {
            val clc = result as? ClosedCause
            val th = clc?.cause
            if (th != null) {
                throw th
            }
        } else {
            resultState.value = result
        }
        if (result is Failure) {
            var current = resultState.value
            // Nothing is emitted when no value was stored, but COMPLETED is still set.
            if (current != null) {
                // NULL_VALUE stands for a received null.
                current = if ((current !== ResultPlaceholders.NULL_VALUE)) current else  null
                errorHandler.emit(current)
            }
            resultState.value = ResultPlaceholders.COMPLETED
        }
    }
}
