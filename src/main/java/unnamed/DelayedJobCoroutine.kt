package unnamed

import kotlinx.coroutines.delay

internal class DelayedJobCoroutine(
    private val state: DelayState
) {
    suspend fun run() {
        // A zero or negative delay skips waiting, so the progress check runs immediately.
        if(state.delay>0) {
            delay(state.delay)
        }
        // Cancel the job if nothing is in progress after the delay
        if(state.progress.count<=0) {
            state.job?.cancel()
            state.job = null
        }
    }
}
