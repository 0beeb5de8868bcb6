package unnamed

import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the notes for the location query of a TranslationViewModel (kind 2): every note for a
 * null query, else the notes that refer to the location.
 */
class SearchResultsObserver(private val owner: TranslationViewModel, private val kind: Int) : Observer<RangeSelection?> {

    override fun onChanged(query: RangeSelection?) {
        owner.currentState.cancel(null)
        owner.liveResults.value = LoadingEvent
        owner.currentState = owner.scope.launch(Dispatchers.IO) {
            owner.liveResults.postValue(try {
                DataEvent(owner.repository.getBookmarks(query))
            } catch (e: Exception) {
                ErrorEvent(e)
            })
        }
    }
}
