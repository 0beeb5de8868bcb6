/*
 * Runs a suspending block as a two-step state machine driven by label, passing each incoming
 * result to DependencyInjector.throwOnFailure before the step runs.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Invokes [block] with itself on the first resumption and passes the result through on the second.
 */
class BlockContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: (Continuation<Any?>) -> Any?
) : ContextContinuation(completion, context) {
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed".toString())
            }
            // Label 2 marks completion, so any further resumption hits the already-completed
            // error.
            this.label = 2
            DependencyInjector.throwOnFailure(result)
            return result
        }
        this.label = 1
        DependencyInjector.throwOnFailure(result)
        return block(this)
    }
}
