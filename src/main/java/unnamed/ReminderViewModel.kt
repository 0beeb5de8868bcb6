package unnamed

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suggestions of what to read: today's verse, when the daily feed or its cache has one, then the
 * passages read last.
 */
class ReminderViewModel(
    application: Application,
    private val dailyVerseRepository: DailyVerseRepository
) : CoroutineViewModel(application) {

    suspend fun loadSuggestions(): List<StoryItem> {
        val context = getApplication<Application>()
        val formatter = BibleLocationFormatter(context)
        val suggestions = ArrayList<StoryItem>()
        val today = try {
            dailyVerseRepository.loadDailyVerse()
        } catch (e: Exception) {
            null
        }
        if (today != null) {
            suggestions += StoryItem(formatter.format(today.location, true).toString(), today.location)
        }
        val history = withContext(Dispatchers.IO) { PreferenceHelper(context).getHistory() }
        for (location in history) {
            suggestions += StoryItem(formatter.format(location, true).toString(), location)
        }
        return suggestions
    }
}
