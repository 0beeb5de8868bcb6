package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

class ReplaceAllAnnotationsAction(private val repository: AnnotationRepository, private val annotations: ReceiveChannel<BibleAnnotation>)
{
    suspend operator fun invoke() {
        try {
            repository.helper.writableDatabase.beginTransaction()

            repository.helper.setForeignKeys(false)

            annotations.consumeEach { bibleAnnotation ->
                val inserted: Boolean = when(bibleAnnotation) {
                    is Highlight -> repository.helper.insertHighlight(
                        bibleAnnotation, true).rowId != -1L
                    is CursorRow -> repository.helper.insertCursorRow(bibleAnnotation) != -1L
                    else -> {
                        throw IllegalStateException("Unsupported BibleAnnotation type found $bibleAnnotation")
                    }
                }
                if (!inserted) {
                    // Cancelling stops the producer. Throwing skips setTransactionSuccessful, so
                    // endTransaction rolls the inserts back.
                    annotations.cancel(null)
                    throw IllegalStateException("Failed to insert BibleAnnotation")
                }
            }

            repository.helper.writableDatabase.setTransactionSuccessful()
        }
        finally {
            // This runs on failure too, so listeners are notified even after a rollback.
            repository.helper.writableDatabase.endTransaction()
            repository.changeNotifier.notifyChanged(AnnotationsChanged())
        }
    }
}
