/*
 * Converts a holder's value, wraps it with a false flag, passes it downstream, then returns the
 * same wrapper.
 */
package unnamed

class ResultWrapCoroutine(private val downstream: suspend (WrappedValue) -> Unit) {
    suspend fun run(source: ValueHolder): WrappedValue {
        val result = WrappedValue(Conversions.convert(source.value()), false)
        this.downstream(result)
        return result
    }
}
