package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The view model of NoteActivity and its two pages: the note being edited, whether it is loading,
 * and the errors to show. Loads, reference removals and writes of edits take [mutex] one at a time.
 */
class BatchOwner(application: Application, @JvmField val repository: BatchSource) : CoroutineViewModel(application) {

    @JvmField
    val mutex = Mutex()

    @JvmField
    val noteLiveData = MutableLiveData<CursorRow>()

    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val errors = MutableLiveData<ToastEvent<String?>>()

    /**
     * Set by NoteActivity for a note that was not stored when it opened; onPause saves it then.
     */
    @JvmField
    var isNewNote = false

    /**
     * A new note (id -1) is shown as it is; a stored one is read from the database.
     */
    fun loadNote(row: CursorRow) {
        if (row.id == -1L) {
            noteLiveData.value = row
        } else {
            scope.launch { playback(this@BatchOwner, row.id) }
        }
    }

    suspend fun removeReferences(noteId: Long, references: Array<RangeSelection>) {
        SemaphoreGuardCoroutine(this, noteId, references).run()
    }

    /**
     * Applies the change to the note shown and posts the row it returns.
     */
    fun dispatch(change: (CursorRow) -> Any?) {
        val note = noteLiveData.value ?: return
        noteLiveData.postValue(change(note) as CursorRow)
    }

    /**
     * Takes an edit of the title or text into the note shown, without posting it again, and
     * writes a stored note to the database at once. A new note is written by NoteActivity.onPause.
     */
    fun updateNote(title: String?, text: String?) {
        val note = noteLiveData.value ?: return
        if (title != null) {
            note.title = title
        }
        if (text != null) {
            note.note = text
        }
        if (note.id != -1L) {
            val copy = CursorRow(note)
            // Each write waits for the one before under the fair mutex, so they follow the edits.
            scope.launch { runLocked(mutex) { withContext(Dispatchers.IO) { repository.upsertNote(copy) } } }
        }
    }
}
