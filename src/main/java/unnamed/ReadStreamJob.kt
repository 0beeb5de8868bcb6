/*
 * Runs the stream reader and the channel consumer together on the IO dispatcher. It awaits the
 * consumer first and returns false if that fails, otherwise the reader's result.
 */
package unnamed

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel

suspend fun CoroutineScope.readStreamJob(
    source: ImportHolder,
    stream: InputStream,
    channel: Channel<Any>
): Boolean {
    val readStreamJob = async(Dispatchers.IO) {
        StreamImportCoroutine(source, stream, channel).run()
    }
    val writeStreamJob = async(Dispatchers.IO) {
        BooleanAwaitCoroutine(source, channel).run()
    }

    val channelError = !writeStreamJob.await()
    if(channelError) return false

    return readStreamJob.await()
}
