package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Whether Dropbox sync is set up: null while loading, then true when an access token is stored.
 */
class MainPreferencesViewModel(application: Application) : CoroutineViewModel(application) {

    val syncState = MutableLiveData<Boolean?>()

    var loadJob: Job? = null

    suspend fun loadSyncState() {
        syncState.value = null
        syncState.value = withContext(Dispatchers.IO) {
            PreferenceManager.getDefaultSharedPreferences(getApplication()).getString("dropboxAccessToken", null) != null
        }
    }
}
