/*
 * Serializes note and bookmark database work behind one Mutex and publishes a NoteEvent for each
 * successful change on the changes flow. Construction opens the database. It also starts
 * collecting the annotation repository's events on the IO dispatcher, handing each one to
 * EventDispatchCoroutine together with this source. Each write runs its database call under the
 * lock and emits its event through enqueueTask while still holding it, so events leave in the
 * order the writes finished.
 */
package unnamed

import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BatchSource internal constructor(
    private val sqlHelperApp: NoteDatabase,
    annotationRepository: AnnotationRepository
): CoroutineScope {

    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO

    /**
     * With no replay and no buffer, emit suspends until every current subscriber of changes has
     * taken the event, and an event emitted while nobody collects is dropped.
     */
    private val workQueue = MutableSharedFlow<NoteEvent>()

    val changes: SharedFlow<NoteEvent> = workQueue.asSharedFlow()

    private val mutex = Mutex()

    init {
        sqlHelperApp.open()

        annotationRepository.events.onEach {
            EventDispatchCoroutine(this, it)
        }.launchIn(this)
    }

    suspend fun insertBookmark(bookmarkId: Long, reference: RangeSelection): Boolean {
        return mutex.withLock {
            val result = sqlHelperApp.addReferences(bookmarkId, reference)
            // Any result other than -200 counts as success and emits a NoteReferenceAdded for the
            // same selection.
            if(result == -200) return@withLock false
            enqueueTask(NoteReferenceAdded(reference))
            return@withLock true
        }
    }

    suspend fun deleteNoteTags(noteId: Long, references: Array<RangeSelection>): Boolean {
        return mutex.withLock {
            val opened = sqlHelperApp.open()
            try {
                // A missing note is not an error: nothing is deleted, no event is emitted, and the
                // call still returns true.
                if (sqlHelperApp.noteExists(noteId)) {
                    if (!sqlHelperApp.deleteReferences(noteId, *references)) return@withLock false
                    enqueueTask(NoteUpdatedEvent(noteId))
                }
                true
            } finally {
                if (opened) {
                    // empty block: only enters and leaves the helper's monitor
                    synchronized(sqlHelperApp) { }
                }
            }
        }
    }

    suspend fun deleteNotes(noteIds: List<Long>): Boolean {
        return mutex.withLock {
            // Events go out only when the batch delete reports success, one per id in list order,
            // so a repeated id yields a repeated NoteDeletedEvent.
            sqlHelperApp.deleteNotes(*noteIds.toTypedArray()).also {
                if(it) {
                    noteIds.forEach {
                        enqueueTask(NoteDeletedEvent(it))
                    }
                }
            }
        }
    }

    suspend fun getNoteWithReferences(id: Long): CursorRow {
        return mutex.withLock {
            sqlHelperApp.getNote(id)
        }
    }

    suspend fun getBookmarks(reference: RangeSelection? = null): Any {
        return mutex.withLock {
            if(reference != null)
                sqlHelperApp.getNotesForReference(reference)
            else sqlHelperApp.getAllNotes()
        }
    }

    /**
     * Callers inside the mutex keep the lock until every subscriber has received the event, so a
     * slow collector of changes holds back all other database calls.
     */
    suspend fun enqueueTask(task: NoteEvent) {
        workQueue.emit(task)
    }

    suspend fun upsertNote(note: CursorRow, updateTimestamp: Boolean = true): Long? {
        return mutex.withLock {
            val editNote = CursorRow(note)
            if (updateTimestamp) {
                val calendar = Calendar.getInstance()
                editNote.editDate = Date(calendar.timeInMillis)
            }

            val result = sqlHelperApp.saveNote(editNote)
            // A code of -1 returns the note's own id and emits NoteUpdatedEvent, and -2 returns
            // result.insertedId, so an insertedId of 42 emits NoteAddedEvent(42) and returns 42;
            // -200 gives null, and any other code throws.
            when (result.code) {
                -200 -> return@withLock null
                -1 -> {
                    enqueueTask(NoteUpdatedEvent(editNote.id))
                    return@withLock editNote.id
                }
                -2 -> {
                    enqueueTask(NoteAddedEvent(result.insertedId))
                    return@withLock result.insertedId
                }

                else -> throw IllegalStateException("Unexpected result from note updateOrInsert: ${result.code}")
            }
        }
    }
}
