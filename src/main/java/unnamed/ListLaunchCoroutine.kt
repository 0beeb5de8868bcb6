package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.syretra.teloz.models.Bookmark

class ListLaunchCoroutine(
    private val repository: BookmarkHost,
    private val bookmarks: List<Bookmark>
) {
    suspend fun run() {
        // Suspends until the bookmarks are added on the IO dispatcher.
        withContext(Dispatchers.IO) { repository.addBookmarks(bookmarks) }
    }
}
