package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.text.Collator
import kotlinx.coroutines.launch
import org.syretra.library.usfm.parser.file.BibleFileResolver

/**
 * State of the passage picker: the translation and book it shows, the translation's books, the
 * chapters of the book and the history of chosen passages.
 */
class ScripturePickerViewModel(application: Application, val fileResolver: BibleFileResolver,
                               val localizedContext: LocalizedContext) : AndroidViewModel(application) {

    val translation = MutableLiveData<Abbreviation?>()
    val book = MutableLiveData<BibleBook?>()
    val sortOrder = MutableLiveData(SortOrder.CANONICAL)
    val books = MediatorLiveData<Event<Any?>>()
    val chapters = MediatorLiveData<Event<Any?>>()
    val history = MutableLiveData<Event<Any?>>()

    init {
        // A new translation or sort order reloads the books, a new book its chapters.
        books.addSource(translation) { translation ->
            if (translation != null) viewModelScope.launch { ItemsLoadCoroutine(this@ScripturePickerViewModel, translation, false).run() }
        }
        books.addSource(sortOrder) {
            translation.value?.let { viewModelScope.launch { ItemsLoadCoroutine(this@ScripturePickerViewModel, it, false).run() } }
        }
        chapters.addSource(book) { book ->
            val translation = translation.value
            if (book != null && translation != null) viewModelScope.launch { StateLaunchCoroutine(this@ScripturePickerViewModel, translation, book) }
        }
        viewModelScope.launch { ValueEmitCoroutine(this@ScripturePickerViewModel).run() }
    }

    fun toggleSortOrder() {
        sortOrder.value = if (sortOrder.value == SortOrder.ALPHABETIC) SortOrder.CANONICAL else SortOrder.ALPHABETIC
    }
}

/**
 * The translation's metadata with its books (for ALPHABETIC in the order of the names the picker
 * shows, those in the translation's language), or the error (TranslationNotFoundException when it
 * is not there).
 */
suspend fun loadItems(owner: ScripturePickerViewModel, request: Abbreviation, forceReload: Boolean): Event<Any?> =
    try {
        val metadata = ParaTextParser(owner.fileResolver, request).loadTranslation()
        if (owner.sortOrder.value != SortOrder.ALPHABETIC) DataEvent(metadata) else {
            val context = owner.localizedContext.localizedContext(metadata.language)
            val books = metadata.availableBooks.sortedWith(compareBy(Collator.getInstance(metadata.language)) { it.getLocalizedName(context) })
            DataEvent(BibleTranslationMetadata(metadata.name, metadata.abbreviation.name, metadata.language, books, metadata.copyright))
        }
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
