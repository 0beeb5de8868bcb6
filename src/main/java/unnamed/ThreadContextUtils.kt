/*
 * Installs and restores thread-context elements for a coroutine context. updateThreadContext
 * returns a state that restoreThreadContext later takes: a marker for no elements, a holder of
 * each element's saved value, or a single element's old value.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal val NO_THREAD_ELEMENTS = Symbol2("NO_THREAD_ELEMENTS")

private val updateState = ThreadStateFunction.UPDATE_STATE

private val countAll = ThreadStateFunction.COUNT_ALL

private val setThreadState = ThreadStateFunction.SET_THREAD_STATE

@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // 0 means no elements. Any other Int means several, and a holder is built. Any other value is
    // used as the single element.
    val threadState = oldState ?: context.fold(0, updateState)!!
    if (threadState === 0) return NO_THREAD_ELEMENTS
    if (threadState is Int) {
        return context.fold(ThreadStateHolder(context, threadState), setThreadState)
    } else {
        return (threadState as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return

    if (oldState is ThreadStateHolder) {
        // Elements are restored in reverse order of how they are stored.
        for (i in oldState.elements.size - 1 downTo 0) {
            val element = oldState.elements[i] as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState.values[i])
        }
        return
    }

    (context.fold(null, countAll) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
}
