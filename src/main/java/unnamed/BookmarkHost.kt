package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model of the read page and its passage pop-up: the text state kept over recreation, and the
 * bookmarks and note references the verse actions add (see AddBookmarksContinuation,
 * ReferenceAddContinuation), with a toast when one fails.
 */
class BookmarkHost(
    val application: Application,
    val repository: BookmarkRepository,
    val noteRepository: BatchSource
) : ViewModel() {

    @JvmField
    var textState: TextState? = null

    val toastEvents = MutableLiveData<ToastEvent<String>>()

    /**
     * The locations a note refers to, for the page to show.
     */
    val references = MutableLiveData<List<RangeSelection>>()

    val context: Context
        get() = application

    fun loadBookmarkReferences(references: Array<RangeSelection>) {
        this.references.value = references.toList()
    }
}
