package unnamed

import java.io.InputStream
import kotlinx.coroutines.channels.Channel

internal class StreamImportCoroutine(
    private val importer: ImportHolder,
    private val stream: InputStream,
    private val scope: Channel<Any>
) {
    suspend fun run(): Boolean {
        val result = importer.importZip(stream, scope)
        // The scope is cancelled only after importZip returns; an exception skips this.
        scope.cancel()
        return result
    }
}
