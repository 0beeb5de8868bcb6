package unnamed

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SemaphoreGuardCoroutine(
    private val owner: BatchOwner,
    private val delayMillis: Long,
    private val entries: Array<RangeSelection>
) {
    suspend fun run() {
        // Holding the mutex serializes runs, so one batch cannot reset the loading flag mid-fetch
        // of another.
        owner.mutex.withLock {
            owner.loading.post(true)

            val fetched = withContext(
                DispatcherHolder.instance.dispatcher(),
                BatchFetchLambda(owner, delayMillis, entries)
            )

            if (fetched) {
                owner.callback.dispatch(ActionHandler(entries, 7))
            }

            owner.loading.post(false)
        }
    }
}
