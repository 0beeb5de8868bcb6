package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookmarksViewModel.clearAndLoad(clearBeforeLoading: Boolean) {
    // LoadingEvent is posted only when clearing. Loading always runs on IO.
    if (clearBeforeLoading) {
        bookmarks.postValue(LoadingEvent)
    }
    withContext(Dispatchers.IO, LoadBookmarksCoroutine(this))
}
