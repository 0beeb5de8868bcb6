package unnamed

import kotlinx.coroutines.Job

/**
 * Cancels [job] when the coroutine it is registered on completes (kind 16) or is cancelled
 * (kind 15), so the thread [CoroutineUtils.obtainThread] holds for it is let go.
 */
class JobHandler(private val job: Job, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        job.cancel()
    }
}
