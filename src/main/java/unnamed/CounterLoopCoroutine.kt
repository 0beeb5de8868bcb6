/*
 * Receives values from a channel and passes each to the collector until the shared counter, which
 * must start positive, reaches zero.
 */
package unnamed

import kotlinx.coroutines.ensureActive

class CounterLoopCoroutine(private val state: CallContext) {
    suspend fun run() {
        val state = this.state
        check(state.counter.get() > 0)

        while (true) {
            // Checks for cancellation before each receive.
            state.dataSourceProvider.coroutineContext.ensureActive()
            state.collector(state.channel.receive())
            if (state.counter.decrementAndGet() == 0) return
        }
    }
}
