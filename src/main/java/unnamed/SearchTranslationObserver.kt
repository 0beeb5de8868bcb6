package unnamed

import androidx.lifecycle.Observer

/**
 * Stores the chosen search translation, so the next start searches the same one.
 */
class SearchTranslationObserver(private val viewModel: SearchViewModel) : Observer<Abbreviation> {
    override fun onChanged(translation: Abbreviation) {
        viewModel.preferenceStore.preferences.edit().putString("current_search_translation", translation.name).apply()
    }
}
