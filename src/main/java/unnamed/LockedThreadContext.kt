package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Marks a context that runs on a thread [CoroutineUtils.obtainThread] holds while [job] is active;
 * [context] is that thread's context.
 */
class LockedThreadContext(val job: Job, val context: CoroutineContext) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<LockedThreadContext>
}
