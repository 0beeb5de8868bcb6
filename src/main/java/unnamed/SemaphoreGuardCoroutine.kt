/*
 * Under the owner's mutex, sets loading to true and runs a batch fetch of one note's entries on
 * the IO dispatcher. If the fetch succeeds it dispatches an ActionHandler, then it sets loading
 * back to false. Because of the mutex, overlapping runs for the same owner take turns.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SemaphoreGuardCoroutine(
    private val owner: BatchOwner,
    private val noteId: Long,
    private val entries: Array<RangeSelection>
) {
    suspend fun run() {
        owner.mutex.withLock {
            owner.loading.postValue(true)

            val fetched = withContext(
                Dispatchers.IO,
                batchFetchBlock(owner, noteId, entries)
            )

            if (fetched) {
                owner.dispatch(ActionHandler(entries, 7))
            }

            owner.loading.postValue(false)
        }
    }
}
