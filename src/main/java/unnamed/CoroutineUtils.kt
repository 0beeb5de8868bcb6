package unnamed

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Utility that acquires exclusive "use" access to one of the threads of the coroutine dispatcher.
 */
object CoroutineUtils {

    /**
     * Carries the identity hash of the job of an obtained thread context.
     */
    @JvmField
    val threadLocalHolder = ThreadLocal<Any?>()

    /**
     * Suspends until a thread of the [ExecutorCoroutineDispatcher] of the current context has been
     * obtained and returns the context running on it, marked with a new job.
     */
    @JvmStatic
    suspend fun obtainThread(): CoroutineContext {
        val job = Job()

        // Registers a JobHandler for the new job that runs when the caller's job completes.
        coroutineContext[Job]?.invokeOnCompletion(JobHandler(job, 16))

        //If it's not a valid executor coroutine context, throw an exception.
        val dispatcher = coroutineContext[ContinuationInterceptor] as? ExecutorCoroutineDispatcher
            ?: throw IllegalStateException(
                "current context does not have a ExecutorCoroutineDispatcher and cannot be used with withLockedThread()")
        val executorService = dispatcher.executor

        //Wait until we could obtain a thread
        val suspendedCoroutineContext = suspendCancellableCoroutine<CoroutineContext> { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation(JobHandler(job, 15))
            try {
                //Post a task on the executor that returns the new coroutine context
                executorService.execute(LockedThreadRunnable(cancellableContinuation, job, 5, null))
            } catch (e: RejectedExecutionException) {
                // If the executor rejects the task, for example after shutdown, the wait is
                // cancelled with IllegalStateException instead of hanging.
                cancellableContinuation.cancel(IllegalStateException("Unable to acquire a thread from the executor.", e))
            }
        }

        // Adds LockedThreadContext so nested calls can find this context, plus the thread-local
        // value keyed to the job.
        return suspendedCoroutineContext + LockedThreadContext(job, suspendedCoroutineContext) +
            threadLocalHolder.asContextElement(System.identityHashCode(job))
    }

    /**
     * Executes a block in the locked thread context of the current coroutine.
     * If there is none, a thread is obtained first with [obtainThread].
     */
    @JvmStatic
    suspend fun <T> withContextSafe(block: suspend () -> T): T {
        val remote = coroutineContext[LockedThreadContext.Key]
        // A coroutine already holding a locked context reuses it, so no second thread is taken.
        val context = if (remote != null) remote.context else obtainThread()
        return withContext(context) { block() }
    }
}
