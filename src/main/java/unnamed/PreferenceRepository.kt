package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The translation choices in the default shared preferences: the translation being read
 * ("current_translation") and the order of the translations compared side by side
 * ("parallel_translations", comma separated).
 */
class PreferenceRepository(context: Context) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    suspend fun getTranslation(): Abbreviation? = withContext(Dispatchers.IO) {
        preferences.getString("current_translation", null)?.let { Abbreviation.fromName(it) }
    }

    suspend fun getTranslations(): List<Abbreviation> = withContext(Dispatchers.IO) {
        preferences.getString("parallel_translations", "")!!.split(',').filter { it.isNotEmpty() }.map { Abbreviation.fromName(it) }
    }

    suspend fun setTranslations(translations: List<Abbreviation>) = withContext(Dispatchers.IO) {
        preferences.edit().putString("parallel_translations", translations.joinToString(",") { it.name }).apply()
    }
}
