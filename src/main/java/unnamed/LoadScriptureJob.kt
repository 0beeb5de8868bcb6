package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TranslationLookupCoroutine.loadScripture() {
    // The start event is posted before the lookup begins on the IO dispatcher.
    loadingState.post(StartLoadingEvent)
    val state = loadingState
    val results = withContext(Dispatchers.IO) {
        lookupScripture()
    }
    state.post(DataEvent(results))
}
