/*
 * Imports from a URI: publishes LoadingEvent, reads the URI on Dispatchers.IO, then publishes
 * whatever readUri returned, back on the caller's context.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UriLoader(
    private val repository: BackupViewModel,
    private val uri: Uri
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Observers get LoadingEvent before the read starts.
        repository.importResult.setValue(LoadingEvent)
        val data = withContext(Dispatchers.IO) {
            repository.readUri(uri)
        }
        repository.importResult.setValue(data)
    }
}
