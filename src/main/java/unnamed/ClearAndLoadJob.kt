package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookmarksViewModel.clearAndLoad(clearBeforeLoading: Boolean) {
    // StartLoadingEvent is posted only when clearing. Loading always runs on IO.
    if (clearBeforeLoading) {
        bookmarks.post(StartLoadingEvent)
    }
    withContext(Dispatchers.IO) {
        loadBookmarks()
    }
}
