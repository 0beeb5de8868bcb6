package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The glossary's entries: LoadingEvent while they load, then DataEvent with the list. Each line
 * of the bundled glossary text that holds a "\w word\w*" marker gives the entry of that word.
 */
class GlossaryViewModel(application: Application) : CoroutineViewModel(application) {

    @JvmField
    val entries = MutableLiveData<Event<List<GlossaryEntry>>>()

    init {
        entries.value = LoadingEvent
        launch {
            entries.value = DataEvent(withContext(Dispatchers.IO) { readEntries() })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun readEntries(): List<GlossaryEntry> {
        val entries = ArrayList<Any?>()
        val parser = MultiCaseTask(StyleBuilder(), entries, 3)
        getApplication<Application>().assets.open("glossary.usfm").bufferedReader().useLines { lines ->
            lines.forEach { parser.invoke(it) }
        }
        return entries as List<GlossaryEntry>
    }
}
