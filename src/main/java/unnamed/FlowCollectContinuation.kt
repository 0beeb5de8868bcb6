/*
 * Collects flow, passing each value to collector in order and suspending on it.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> collectFlow(flow: Flow<T>, collector: suspend (T) -> Unit) =
    flow.collect { value -> collector.invoke(value) }
