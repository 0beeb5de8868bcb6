package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException

/**
 * One search worker: takes books from [books] until it is drained, adds each book's hits to
 * [results] and counts the book in [state], which it posts again.
 */
class SearchWorkerTask(
    private val books: ReceiveChannel<BibleBook>,
    private val request: BibleFileResolverRequest,
    private val memoryCache: MemoryCache,
    private val mutex: Mutex,
    private val state: SearchState,
    private val viewModel: SearchViewModel,
    private val results: MutableList<SearchGroup>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (book in books) {
            scope.ensureActive()
            // A book that cannot be read adds no hits; the others are still searched.
            val group = try {
                request.search(book, request.loadBook(book, memoryCache))
            } catch (e: ParaTextException) {
                Log.e("SearchWorkerTask", "Could not search $book", e)
                null
            }
            mutex.withLock {
                if (group != null) results.add(group)
                state.progress++
                viewModel.searchStateLiveData.postValue(state)
            }
        }
    }
}
