package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.HashSet
import kotlin.coroutines.CoroutineContext
import org.syretra.teloz.models.Bookmark

class BookmarkRepository(
    private val sqlHelperApp: NoteDatabase,
    annotationRepository: AnnotationRepository
) : CoroutineScope {

    /**
     * With a plain Job, a failing child cancels the whole scope, including the collector started
     * in init.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO
    /**
     * There is no replay or buffer: emit waits for current subscribers, and events sent with none
     * are lost.
     */
    private val channel = MutableSharedFlow<BookmarkEvent>()

    val changes: SharedFlow<BookmarkEvent> = channel.asSharedFlow()

    val dbHelper: NoteDatabase get() = sqlHelperApp

    init {
        sqlHelperApp.open()
        // Every annotation event is forwarded as a generic change event.
        annotationRepository.events.onEach { notifyChanged() }.launchIn(this)
    }

    /**
     * Deletes a single bookmark with given database [id].
     *
     * If [silent] is `true`, change in underlying data will NOT be reported through event channels.
     *
     * Returns `true` if the bookmark with given [id] was successfully deleted from database
     */
    suspend fun deleteBookmark(id: Long, silent: Boolean = false): Boolean {
        val result = sqlHelperApp.database.delete("bookmarks", "_id=?", arrayOf(id.toString())) > 0
        if(result && !silent) {
            // Only the id is known here, so the event carries no location.
            sendEvent(BookmarkDeleted(null))
        }
        return result
    }

    suspend fun deleteBookmarks(locations: Array<out RangeSelection>, silent: Boolean = false): Boolean {
        sqlHelperApp.database.beginTransaction()
        val result = try {
            val removedSet = HashSet<RangeSelection>()
            var removed = 0
            for(each in locations) {
                // Spans go through range deletion, which may remove several rows for one entry.
                if(each is VerseSpan) {
                    removedSet.add(each)
                    removed += sqlHelperApp.deleteBookmarkRange(each)
                } else {
                    removed += sqlHelperApp.deleteBookmark(each)
                    removedSet.add(each)
                }
            }
            // The set drops equal locations, so duplicates count once. For example, 3 locations
            // with 2 rows removed rolls back.
            if(removed<removedSet.size) {
                false //Transaction is rolled back at finally
            } else {
                sqlHelperApp.database.setTransactionSuccessful()
                true
            }
        } finally {
            sqlHelperApp.database.endTransaction()
        }
        if(result && !silent) {
            // One location reports its own event, and several report a generic change. An empty
            // array sends nothing.
            if(locations.size==1) {
                sendEvent(BookmarkDeleted(locations[0]))
            } else if(locations.size>1) {
                notifyChanged()
            }
        }
        return result
    }

    /**
     * Inserts a bookmark to underlying datastore.
     *
     * If [silent] is `true`, change in underlying data will NOT be reported through event channels.
     *
     * Returns non-negative database id associated to inserted [bookmark].
     *
     * Returns `-1` if insert operation did not complete successfully.
     */
    suspend fun insertBookmark(bookmark: Bookmark, silent: Boolean = false): Long {
        val result = sqlHelperApp.saveBookmark(bookmark,true)
        if(result.code==-2) { //Success, insertion operation was completed
            if(!silent) sendEvent(BookmarkAdded(bookmark))
        } else if(result.code==-1) {//Success, update operation was completed
            if(!silent) sendEvent(BookmarkUpdated(bookmark))
        } else { //Operation aborted
            // Any index other than -2 or -1 means the save was aborted.
            return -1
        }
        //Return database id from the update or insert operation
        return result.insertedId
    }

    suspend fun insertBookmarks(bookmarks: Array<out Bookmark>, silent: Boolean = false): Boolean {
        sqlHelperApp.database.beginTransaction()
        val result = try {
            var failure = 0
            for(i in bookmarks.indices) {
                val t = sqlHelperApp.saveBookmark(bookmarks[i], false)
                //One or the other is true, doesn't matter which
                if(t.code==-2||t.code==-1) {
                    failure++
                } else {
                    break
                }
            }
            // Commits only if every bookmark was saved. For example, 3 bookmarks where the second
            // aborts gives 1 < 3, which rolls back. An empty array commits and returns true.
            if(failure < bookmarks.size) {
                false //Transaction is rolled back at finally
            } else {
                sqlHelperApp.database.setTransactionSuccessful()
                true
            }
        } finally {
            sqlHelperApp.database.endTransaction()
        }
        if(result && !silent) {
            if(bookmarks.size==1) {
                sendEvent(BookmarkAdded(bookmarks[0]))
            } else if(bookmarks.size>1) {
                notifyChanged()
            }
        }
        return result
    }

    suspend fun sendEvent(event: BookmarkEvent) {
        channel.emit(event)
    }

    suspend fun notifyChanged() {
        sendEvent(ElapsedTimeMark())
    }
}
