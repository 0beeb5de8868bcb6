/*
 * Writes every annotation received from a channel into the database inside one transaction, with
 * foreign-key checks off for its duration. Bookmarks go through saveBookmark and CursorRow items
 * through insertNote. An unknown type or a returned id of -1 throws before
 * setTransactionSuccessful, so endTransaction rolls everything back. The finally block restores
 * foreign keys and notifies listeners whether or not the import succeeded.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import org.syretra.teloz.models.Bookmark

class ReplaceAllAnnotationsAction(private val repository: AnnotationRepository, private val annotations: ReceiveChannel<Any>)
{
    suspend operator fun invoke() {
        try {
            repository.helper.writableDatabase.execSQL("PRAGMA foreign_keys = OFF")

            repository.helper.writableDatabase.beginTransaction()

            annotations.consumeEach { bibleAnnotation ->
                val inserted: Boolean = when(bibleAnnotation) {
                    is Bookmark -> repository.helper.saveBookmark(
                        bibleAnnotation, true).insertedId != -1L
                    is CursorRow -> repository.helper.insertNote(bibleAnnotation) != -1L
                    else -> {
                        throw IllegalStateException("Unsupported BibleAnnotation type found $bibleAnnotation")
                    }
                }
                if (!inserted) {
                    // Cancelling the channel stops the producer from sending more items after the
                    // failure.
                    annotations.cancel(null)
                    throw IllegalStateException("Failed to insert BibleAnnotation")
                }
            }

            // This is reached only when every received item was inserted.
            repository.helper.writableDatabase.setTransactionSuccessful()
        }
        finally {
            repository.helper.writableDatabase.endTransaction()
            repository.helper.writableDatabase.execSQL("PRAGMA foreign_keys = ON")
            repository.notifyChanged(AnnotationsChanged())
        }
    }
}
