package unnamed

import androidx.work.CoroutineWorker

/**
 * Runs the worker's `doWork` and completes its future with the result, or with the failure it throws.
 */
internal suspend fun CoroutineWorker.runDoWork() {
    // Catches Throwable so that any failure still completes the future instead of leaving it
    // pending.
    try {
        future.set(doWork())
    } catch (exception: Throwable) {
        future.setException(exception)
    }
}
