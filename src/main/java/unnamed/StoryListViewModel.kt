package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The stories to choose from. The stories themselves were never finished, so the list is empty.
 */
class StoryListViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val stories = MutableLiveData<Event<List<StoryItem>>>(DataEvent(emptyList()))
}
