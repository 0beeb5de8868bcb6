package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.syretra.library.usfm.parser.file.BibleFileResolver

/**
 * State of the passage picker: the translation and book it shows, the translation's books, the
 * chapters of the book and the history of chosen passages.
 */
class ScripturePickerViewModel(application: Application, val fileResolver: BibleFileResolver) : AndroidViewModel(application) {

    val translation = MutableLiveData<Abbreviation?>()
    val book = MutableLiveData<BibleBook?>()
    val sortOrder = MutableLiveData(SortOrder.CANONICAL)
    val books = MediatorLiveData<Event<Any?>>()
    val chapters = MediatorLiveData<Event<Any?>>()
    val history = MutableLiveData<Event<Any?>>()

    init {
        // A new translation reloads its books, a new book its chapters.
        books.addSource(translation) { translation ->
            if (translation != null) viewModelScope.launch { ItemsLoadCoroutine(this@ScripturePickerViewModel, translation, false).run() }
        }
        chapters.addSource(book) { book ->
            val translation = translation.value
            if (book != null && translation != null) viewModelScope.launch { StateLaunchCoroutine(this@ScripturePickerViewModel, translation, book) }
        }
        history.value = DataEvent(PreferenceHelper(application).getHistory())
    }

    fun toggleSortOrder() {
        sortOrder.value = if (sortOrder.value == SortOrder.ALPHABETIC) SortOrder.CANONICAL else SortOrder.ALPHABETIC
    }
}

/**
 * The translation's metadata with its books, or the error (TranslationNotFoundException when it
 * is not there).
 */
fun loadItems(owner: ScripturePickerViewModel, request: Abbreviation, forceReload: Boolean): Event<Any?> =
    try {
        DataEvent(ParaTextParser(owner.fileResolver, request).loadTranslation())
    } catch (e: Exception) {
        ErrorEvent(e)
    }

/**
 * The chapters of the book in the translation.
 */
fun loadChapters(owner: ScripturePickerViewModel, translation: Abbreviation, book: BibleBook): Event<Any?> =
    try {
        DataEvent(ParaTextParser(owner.fileResolver, translation).scanBook(RangeSelection(translation, book, 1, 1)).items)
    } catch (e: Exception) {
        ErrorEvent(e)
    }

/**
 * The passages chosen last, newest first.
 */
fun loadHistory(owner: ScripturePickerViewModel): Event<Any?> =
    DataEvent(PreferenceHelper(owner.getApplication()).getHistory())
