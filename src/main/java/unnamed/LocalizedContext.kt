package unnamed

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Contexts whose resources are in a given language, such as the language of a translation (book
 * names in the passage picker).
 */
class LocalizedContext(private val context: Context) {

    private val contexts = HashMap<Locale, Context>()

    suspend fun localizedContext(locale: Locale): Context = synchronized(contexts) {
        contexts.getOrPut(locale) {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
        }
    }
}
