/*
 * Loads a note for itemId while holding the owner's mutex, so calls on the same owner run one at a
 * time, and posts loading true before and false after.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.playback(owner: BatchOwner, itemId: Long) {
    val showLoading = true
    owner.mutex.withLock {
        if (showLoading) {
            owner.loading.postValue(true)
        }
        try {
            val target = owner.noteLiveData
            // The fetch runs on Dispatchers.IO, and its row is posted to noteLiveData.
            val result = withContext(Dispatchers.IO) { fetchChapter(owner, itemId) }
            target.postValue(result)
        } catch (e: Exception) {
            // Any failure becomes a NoteNotLoadedEvent, and the loading flag is still reset
            // afterwards.
            owner.errors.postValue(NoteNotLoadedEvent())
        }
        if (showLoading) {
            owner.loading.postValue(false)
        }
    }
}
