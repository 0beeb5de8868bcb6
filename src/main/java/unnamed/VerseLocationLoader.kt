package unnamed

import org.syretra.library.usfm.parser.ParaTextParserBase.BibleLocationNotFoundException
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException

class VerseLocationLoader(
    private val loader: ScriptureViewModel,
    private val location: RangeSelection
) {
    suspend operator fun invoke() {
        // Set before any loading, so it names the requested range even if the load throws.
        loader.currentLocation = location
        // Results follow the order of these groups.
        val groups = prioritizeTranslation(loader, location.translation)
        val results = mutableListOf<LocationResult>()
        groups.forEach { group ->
            try {
                val result = loader.scriptureRepository.loadScriptureText(location.with(group))
                results.add(
                    LocationResult(
                        location = location.with(group),
                        resolved = result.data.firstOrNull { it is ResolvedElement } as? ResolvedElement,
                        target = result.target
                    )
                )
            } catch (e: TranslationNotFoundException) {
                // A missing requested translation aborts the whole load and nothing is emitted.
                if (e.translation == location.translation) {
                    throw e
                }
                // Any other missing translation goes to the translation store and adds no result.
                val translations = loader.translationRepository
                val missing = e.translation
                val store = translations.openStore(translations.source) as TranslationStoreImpl
                store.update(StoreUpdate(MissingTranslationUpdate(translations, missing, null), null))
            } catch (e: BibleLocationNotFoundException) {
                // An unknown location still yields a row, with no resolved element and the target
                // taken from the exception.
                results.add(
                    LocationResult(
                        location = location.with(group),
                        resolved = null,
                        target = e.translation
                    )
                )
            } catch (e: ParaTextException) {
                // Any other parse failure yields a row with neither resolved element nor target.
                results.add(
                    LocationResult(
                        location = location.with(group),
                        resolved = null,
                        target = null
                    )
                )
            }
        }
        // Emitted once, after every group has been tried.
        loader.locationResults.emit(LoadResultList(results))
    }
}
