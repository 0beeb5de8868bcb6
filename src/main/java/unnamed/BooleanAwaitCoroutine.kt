/*
 * Returns what the holder's annotationRepository.await gives for the given channel.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

internal class BooleanAwaitCoroutine(
    private val holder: ImportHolder,
    private val scope: Channel<Any>
) {
    suspend fun run(): Boolean = holder.annotationRepository.await(scope)
}
