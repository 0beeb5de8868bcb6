package unnamed

import android.os.SystemClock
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The annotations (notes and the like) kept in [helper]. A change made around the repositories,
 * such as a restore, is announced through [events] so that they report it to their listeners.
 */
class AnnotationRepository(val helper: NoteDatabase) {

    private val channel = MutableSharedFlow<AnnotationsChanged>()

    val events: SharedFlow<AnnotationsChanged> = channel.asSharedFlow()

    suspend fun notifyChanged(event: AnnotationsChanged) {
        channel.emit(event)
    }

    /**
     * Stores every bookmark and note received from [annotations] in one transaction
     * ([ReplaceAllAnnotationsAction]); true once all are stored.
     */
    suspend fun await(annotations: ReceiveChannel<Any>): Boolean {
        ReplaceAllAnnotationsAction(this, annotations)()
        return true
    }
}

/**
 * [value] is the SystemClock.elapsedRealtimeNanos of the change.
 */
class AnnotationsChanged(val value: Long = SystemClock.elapsedRealtimeNanos())
