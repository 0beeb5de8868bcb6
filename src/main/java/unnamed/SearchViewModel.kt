/*
 * Runs word searches over one translation's books and reports through two LiveData streams:
 * searchStateLiveData for progress and searchResultsLiveData for one-shot events. A query first
 * yields terms. An unknown translation or a query that looks like a book name ends early with a
 * notice. Otherwise the books are queued in a channel and several workers drain it in parallel,
 * adding groups to a mutex-guarded list and updating a shared SearchState. When all workers have
 * joined, the list is sorted and posted both as the final state and as an event.
 */
package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException
import org.syretra.library.usfm.parser.file.BibleFileResolver
import org.syretra.teloz.App

class SearchViewModel(application: Application, private val settingsRepository: BibleFileResolver) : CoroutineViewModel(application) {

    val preferenceStore = PreferenceHelper(application)

    var searchBibleBook: BibleBook? = null
    var searchJob: Job = Job()

    val selectedTranslation = MutableLiveData<Abbreviation>()

    init {
        // If fromName rejects the saved name with IllegalArgumentException, the selection falls
        // back to Abbreviation.DEFAULT.
        val string = preferenceStore.preferences.getString("current_search_translation", "")
        val savedTranslation = try {
            Abbreviation.fromName(string)
        } catch (e: IllegalArgumentException) {
            null
        }
        selectedTranslation.value = savedTranslation ?: Abbreviation.DEFAULT

        // observeForever is not tied to a lifecycle, and because a value is already set, the
        // observer receives it at once.
        selectedTranslation.observeForever(SearchTranslationObserver(this))
    }

    @JvmField
    var searchQuery: String = ""

    @JvmField
    val searchStateLiveData = MutableLiveData<SearchState>().apply {
        value = SearchState()
    }
    val searchState by lazy(ViewModelFlowProvider(this, 1))

    @JvmField
    val searchResultsLiveData = MutableLiveData<ToastEvent<SearchEvent>>()
    val searchResults by lazy(ViewModelFlowProvider(this, 0))

    /**
     * Searches [translation] for the words of [query]; a verse must hold them all. Unless [forced],
     * a query that starts with a book's name only asks whether that book was meant.
     */
    suspend fun search(query: String, translation: Abbreviation, forced: Boolean) {
        // Runs of separators produce empty pieces, which are dropped. For example, "Love
        // one\tanother" becomes [love, one, another].
        val terms = query.lowercase(TRANSLATION_LOCALE).split(' ', '\t', '\n').filter { it.isNotEmpty() }
        if (terms.isEmpty()) {
            searchResultsLiveData.postValue(ToastEvent(InvalidSearchInput))
            searchStateLiveData.postValue(SearchState())
            return
        }
        val metadata = try {
            ParaTextParser(settingsRepository, translation).loadTranslation()
        } catch (e: TranslationNotFoundException) {
            searchResultsLiveData.postValue(ToastEvent(TranslationNotFound(translation)))
            searchStateLiveData.postValue(SearchState())
            return
        }
        // The first book whose localized name equals the whole text, or starts it followed by a
        // space, wins. For "john 3 16" the book "john" matches, but "johnny" does not, because the
        // space is required.
        if (!forced) {
            val context: Context = getApplication()
            val text = terms.joinToString(" ")
            val book = metadata.availableBooks.firstOrNull {
                val name = it.getLocalizedName(context).lowercase(TRANSLATION_LOCALE)
                text == name || text.startsWith("$name ")
            }
            if (book != null) {
                searchBibleBook = book
                searchResultsLiveData.postValue(ToastEvent(BookSearchNotice(book)))
                searchStateLiveData.postValue(SearchState())
                return
            }
        }
        // The workers are children of the search job, so cancelling it stops them too.
        coroutineScope {
            // One worker is started per available processor.
            searchTranslations(this, metadata, SearchOptions(), terms, Runtime.getRuntime().availableProcessors())
        }
    }

    private suspend fun searchTranslations(
        scope: CoroutineScope,
        allVersions: BibleTranslationMetadata,
        options: SearchOptions,
        terms: List<String>,
        workerCount: Int
    ) {
        val books = allVersions.availableBooks.toTypedArray()
        val context: Context = getApplication()

        val state = SearchState(total = books.size, searching = true)
        searchStateLiveData.postValue(state)

        val results = ArrayList<SearchGroup>(books.size)
        // Guards the shared result list while the workers add to it.
        val mutex = Mutex()
        // Capacity equals the book count, so every send below completes before any worker exists.
        // A smaller buffer would suspend with no consumer.
        val channel = Channel<BibleBook>(books.size)

        val timer = ElapsedTimer()
        for (book in books) channel.send(book)
        // Closing lets each worker's loop end once the queue is empty.
        channel.close()

        val abbreviation = allVersions.abbreviation
        val memoryCache = (context.applicationContext as App).memoryCache

        val range = 1..workerCount
        val deferredList = ArrayList<Job>(range.count())

        // Each worker takes books from the channel until it is drained.
        for (worker in range) {
            val request = BibleFileResolverRequest(settingsRepository, abbreviation, terms, options)
            deferredList.add(
                scope.launch(
                    Dispatchers.Default,
                    block = SearchWorkerTask(channel, request, memoryCache, mutex, state, this, results)
                )
            )
        }

        // Sorting and the summary must wait until every worker has finished adding results.
        deferredList.joinAll()

        // With zero or one group there is nothing to order.
        if (results.size > 1) {
            results.sortWith(SearchResultComparator())
        }

        // A stop time of 0 is treated as not yet stopped, and the current time is used instead.
        var stopTime: Long = timer.stopTime
        if (stopTime == 0L) stopTime = System.currentTimeMillis()

        val duration = stopTime - timer.startTime
        val query = SearchQuery(terms.toTypedArray(), options, books)
        val summary = SearchResults(results, duration, query)
        // This is the same SearchState object posted at the start and updated by the workers, so
        // it is finalized in place and posted again.
        state.result = summary
        state.searching = false
        searchStateLiveData.postValue(state)

        val event = ToastEvent(summary)
        searchResultsLiveData.postValue(event)
    }

}
