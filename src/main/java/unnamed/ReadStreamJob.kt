package unnamed

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel

suspend fun CoroutineScope.readStreamJob(
    source: ReadConfig,
    stream: InputStream,
    channel: Channel<Progress>
): Boolean {
    val readStreamJob = async(Dispatchers.IO) {
        ReadStreamFunction(source, stream, channel)
    }
    val writeStreamJob = async(Dispatchers.IO) {
        WriteStreamFunction(source, channel)
    }

    // The writer result is awaited first. On failure this returns false without awaiting the
    // reader.
    val channelError = !writeStreamJob.await()
    if(channelError) return false

    return readStreamJob.await()
}
