/*
 * Holds translation state and loads scripture text for a selected range in viewModelScope. Each
 * new load cancels the one before it and is chained onto it.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ScriptureViewModel(val scriptureRepository: TranslationSource, val preferenceRepository: PreferenceRepository) : ViewModel() {

    val translationsState = MutableStateFlow<Any>(InitialScriptureState)

    var currentLocation: RangeSelection? = null
    private var loadJob: Job? = null

    /**
     * Returns the saved translation list with the given one moved to the front. For example, [A,
     * B, C] with C gives [C, A, B]. If the translation is absent, it is just prepended.
     */
    suspend fun prioritizeTranslation(translation: Abbreviation): List<Abbreviation> {
        val abbreviations = preferenceRepository.getTranslations().toMutableList()
        abbreviations.remove(translation)
        abbreviations.add(0, translation)
        return abbreviations
    }

    fun loadScriptureText(range: RangeSelection) {

        // Cancelling here stops the old load's work before the replacement starts.
        loadJob?.cancel()

        val scope = viewModelScope
        val workCoroutineContext = Dispatchers.Default
        // The new load is handed the previous job so it can wait for it.
        val previousJob = loadJob
        val onStart = ScriptureLoadStart(this)
        val loader = VerseLocationLoader(this, range)
        val onLoaded = ScriptureLoadResult(this)
        // The job is kept so the next call can cancel it.
        loadJob = scope.launch(
            block = SequentialLoad(previousJob, onStart, workCoroutineContext, onLoaded, loader)
        )
    }
}
