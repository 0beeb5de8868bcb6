/*
 * Runs block on receiver as a two-state resumable step: the first call starts block with this as
 * continuation, a resumed call returns its result, and later calls throw.
 */
package unnamed

class ReceiverSuspendLambda(
    completion: dv,
    private val block: suspend Any?.() -> Any?,
    private val receiver: Any?
) : rj1(completion) {
    private var label = 0

    override fun h(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                p60.u0(result)
                @Suppress("UNCHECKED_CAST")
                return (block as (Any?, dv) -> Any?).invoke(receiver, this)
            }

            1 -> {
                label = 2
                p60.u0(result)
                return result
            }

            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
