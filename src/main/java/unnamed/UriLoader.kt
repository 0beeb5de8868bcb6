package unnamed

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class UriLoader(
    private val repository: Repository,
    private val uri: Uri
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Observers get SuccessEvent before the read starts.
        repository.flow.setValue(SuccessEvent)
        // The read runs on the background dispatcher, off the caller's thread.
        val data = withContext(DispatcherHolder.instance.background()) {
            readUri(repository, uri)
        }
        repository.flow.setValue(data)
    }
}
