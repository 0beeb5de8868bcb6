package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.syretra.teloz.App

/**
 * Comment each job given to the shared channel.
 */
class SearchViewModel(application: Application, private val settingsRepository: BibleFileResolver) : CoroutineViewModel(application) {

    private val preferenceStore = PreferenceStore(application)

    var selectedTranslation: BibleBook? = null
    private var searchJob: Job = Job()

    private val translationLiveData = MutableLiveData<Abbreviation>()

    init {
        // A stored name that Abbreviation.fromName rejects is treated as absent, so the default
        // translation is used instead.
        val string = preferenceStore.preferences.getString("current_search_translation", "")
        val savedTranslation = try {
            Abbreviation.fromName(string)
        } catch (e: IllegalArgumentException) {
            null
        }
        translationLiveData.value = savedTranslation ?: DefaultTranslation.ABBREVIATION

        translationLiveData.observeForever(SearchTranslationObserver(this, 5))
    }

    var searchQuery: String = ""

    private val searchStateLiveData = MutableLiveData<SearchState>().apply {
        value = SearchState(null, false, 15)
    }
    val searchState by lazy(ViewModelFlowProvider(this, 1))

    private val searchResultsLiveData = MutableLiveData<ToastEvent>()
    val searchResults by lazy(ViewModelFlowProvider(this, 0))

    private suspend fun searchTranslations(
        scope: CoroutineScope,
        allVersions: BibleTranslationMetadata,
        options: SearchOptions,
        terms: List<String>,
        workerCount: Int
    ) {
        val books = allVersions.availableBooks.toTypedArray()
        val context: Context = getApplication()

        // The same state object is shared with every worker and posted again once they all finish.
        val state = SearchState(books.size, true, 5)
        searchStateLiveData.postValue(state)

        val results = ArrayList<SearchResult>(books.size)
        // Guards the shared result list while the workers add to it.
        val mutex = Mutex()
        // The capacity equals the book count, so every send below completes without waiting for a
        // worker.
        val channel = Channel<BibleBook>(books.size)

        val timer = ElapsedTimer()
        for (book in books) channel.send(book)
        // Closing the channel lets each worker stop once it has drained the queue.
        channel.close()

        val abbreviation = allVersions.abbreviation
        val memoryCache = (context.applicationContext as App).memoryCache

        val range = 1..workerCount
        val deferredList = ArrayList<Job>(range.count())

        // Each worker takes books from the channel until it is drained.
        for (worker in range) {
            val request = BibleFileResolverRequest(settingsRepository, abbreviation, terms, FlagOptions(options.matchCase, options.matchWholeWord))
            deferredList.add(
                scope.launch(
                    AppDispatchers.work(),
                    block = SearchWorkerTask(channel, request, memoryCache, mutex, state, this, results)
                )
            )
        }

        // The result list is read only after every worker has finished adding to it.
        deferredList.joinAll()

        if (results.size > 1) {
            results.sortWith(SearchResultComparator(9))
        }

        var stopTime: Long = timer.stopTime
        // If the timer was never stopped, the current time is used as the end, so the duration is
        // never negative.
        if (stopTime == 0L) stopTime = System.currentTimeMillis()

        val duration = stopTime - timer.startTime
        val query = SearchQuery(terms, options, books, 22)
        val summary = SearchResults(results, duration, query)
        state.results = summary
        state.isLoading = false
        searchStateLiveData.postValue(state)

        val event = ToastEvent(summary)
        searchResultsLiveData.postValue(event)
    }

}
