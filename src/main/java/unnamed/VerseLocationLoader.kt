/*
 * Loads the selected range in each translation group from prioritizeTranslation and emits the
 * collected per-group results as one DataEvent. A successful load keeps a matching pending
 * SearchResult, a missing location keeps the exception's metadata, and other parser errors give an
 * empty result. currentLocation is set before any loading starts.
 */
package unnamed

import org.syretra.library.usfm.parser.ParaTextParserBase.BibleLocationNotFoundException
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException

class VerseLocationLoader(
    private val loader: ScriptureViewModel,
    private val location: RangeSelection
) {
    suspend operator fun invoke() {
        loader.currentLocation = location
        val groups = loader.prioritizeTranslation(location.item)
        val results = mutableListOf<LocationResult>()
        groups.forEach { group ->
            try {
                val result = loader.scriptureRepository.loadScriptureText(location.withItem(group))
                results.add(
                    LocationResult(
                        location = location.withItem(group),
                        resolved = result.pending.firstOrNull { it is SearchResult && it.selection.end == location.end } as? SearchResult,
                        target = result.target
                    )
                )
            } catch (e: TranslationNotFoundException) {
                // If the requested translation itself is missing, the whole load aborts and no
                // DataEvent is emitted.
                if (e.abbreviation == location.item) {
                    throw e
                }
                // Any other missing translation leaves the stored list and adds no result.
                val translations = loader.preferenceRepository
                val missing = e.abbreviation
                // Any other missing translation is removed from the saved list and adds no result
                // for its group.
                translations.setTranslations(translations.getTranslations() - missing)
            } catch (e: BibleLocationNotFoundException) {
                results.add(
                    LocationResult(
                        location = location.withItem(group),
                        resolved = null,
                        target = e.metadata
                    )
                )
            } catch (e: ParaTextException) {
                results.add(
                    LocationResult(
                        location = location.withItem(group),
                        resolved = null,
                        target = null
                    )
                )
            }
        }
        loader.translationsState.emit(DataEvent(results))
    }
}
