package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The notes tab's list: [state] holds LoadingEvent while loading, then DataEvent with the notes.
 */
class NoteListViewModel(application: Application, @JvmField val repository: BatchSource) : CoroutineViewModel(application) {

    /**
     * Set while the list's action mode postpones a reload; the fragment reloads when it ends.
     */
    @JvmField
    var reloadPending = false

    private var loadJob: Job? = null

    /**
     * Created on first get; creating it starts the first load.
     */
    @JvmField
    val state: Lazy<MutableLiveData<Event<List<*>>>> = lazy { MutableLiveData<Event<List<*>>>().also { reload() } }

    /**
     * Cancels a load still running, then reads all notes again.
     */
    fun reload() {
        loadJob?.cancel()
        loadJob = launch { loadScripture() }
    }
}
