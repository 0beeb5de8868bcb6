package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Runs on a thread of the executor: resumes [continuation] with a context that runs on this
 * thread, then holds the thread until [job] completes.
 */
class LockedThreadRunnable(
    private val continuation: CancellableContinuation<CoroutineContext>,
    private val job: Job,
    private val kind: Int,
    private val tag: Any?
) : Runnable {
    override fun run() {
        runBlocking {
            continuation.resume(coroutineContext[ContinuationInterceptor]!!)
            job.join()
        }
    }
}
