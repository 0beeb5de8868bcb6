package unnamed

import kotlinx.coroutines.CoroutineScope

class TranslationLookupCoroutine(
    private val owner: NoteListViewModel,
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope argument is ignored, and getBookmarks is always called with null (all notes).
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = owner.repository.getBookmarks(null)
}
