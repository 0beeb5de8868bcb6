package unnamed

import kotlinx.coroutines.withContext

class ListLaunchCoroutine(
    private val repository: BookmarkHost,
    private val ids: List<Int>
) {
    suspend fun run() {
        // Suspends until the ids are added on DispatcherHolder's dispatcher.
        withContext(DispatcherHolder.instance.dispatcher(), AddBookmarksContinuation(repository, ids))
    }
}
