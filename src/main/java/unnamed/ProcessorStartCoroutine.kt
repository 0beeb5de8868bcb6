/*
 * Enqueues a task carrying a new ElapsedRealtimeInstant on the owner's change listener.
 */
package unnamed

class ProcessorStartCoroutine(
    private val owner: NoteSyncer
) {
    suspend fun run() {
        owner.changeListener.enqueueTask(ElapsedRealtimeInstant())
    }
}
