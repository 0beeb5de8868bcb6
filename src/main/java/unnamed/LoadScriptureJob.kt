/*
 * Posts LoadingEvent, runs the lookup on IO, then posts its results as a DataEvent.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NoteListViewModel.loadScripture() {
    this.state.value.postValue(LoadingEvent)
    val state = this.state.value
    val results = withContext(Dispatchers.IO, TranslationLookupCoroutine(this))
    state.postValue(DataEvent(results as List<*>))
}
