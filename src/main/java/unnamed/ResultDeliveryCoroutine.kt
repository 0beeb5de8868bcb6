/*
 * Waits for an optional job, then runs a block in the given context and posts the outcome to a
 * LiveData channel. It posts a loading event first when asked, then either the data or the error.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ResultDeliveryCoroutine(
    private val precondition: Job?,
    private val notifyOnStart: Boolean,
    private val channel: MutableLiveData<Event<Any?>>,
    private val context: CoroutineContext,
    private val block: suspend () -> Any?
) {
    suspend fun run() {
        precondition?.join()
        if (notifyOnStart) {
            channel.postValue(LoadingEvent)
        }
        try {
            val result = withContext(context, scopedBlock(block))
            channel.postValue(DataEvent(result))
        } catch (t: Exception) {
            // Cancellation is rethrown, so a cancelled run posts no error event.
            if (t is CancellationException) throw t
            channel.postValue(ErrorEvent(t))
        }
    }
}
