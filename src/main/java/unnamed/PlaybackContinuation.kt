package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.playback(owner: BatchOwner, itemId: Long) {
    val showLoading = true
    // The mutex serializes loads. The loading flag is set and reset inside the lock.
    owner.mutex.withLock {
        if (showLoading) {
            owner.loading.i(true)
        }
        try {
            val target = owner.data
            // Fetches on the background dispatcher and publishes the result back in the calling
            // context.
            val result = withContext(AppDispatchers.instance.background()) { fetchChapter(owner, itemId) }
            target.i(result)
        } catch (e: Exception) {
            // Any failure becomes a LoadErrorEvent, and the loading flag is still reset
            // afterwards.
            owner.errors.i(LoadErrorEvent())
        }
        if (showLoading) {
            owner.loading.i(false)
        }
    }
}
