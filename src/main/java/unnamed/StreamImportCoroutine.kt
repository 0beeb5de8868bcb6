package unnamed

import java.io.InputStream

internal class StreamImportCoroutine(
    private val importer: ImportHolder,
    private val stream: InputStream,
    private val scope: CoroutineScopeHandle
) {
    suspend fun run(): Boolean {
        val result = importer.importStream(stream, scope)
        // The scope is cancelled only after importStream returns; an exception skips this.
        scope.cancel()
        return result
    }
}
