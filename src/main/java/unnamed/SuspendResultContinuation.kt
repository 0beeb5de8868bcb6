/*
 * Emits a held result, then clears it; the null placeholder becomes null.
 */
package unnamed

suspend fun emitResult(flow: FlowCollector<Any?>, value: ResultState) {
    val payload = if (value.value === ResultPlaceholders.NULL_VALUE) null else value.value
    flow.emit(payload)
    value.value = null
}
