/*
 * Marks the translation as loading and emits the set, runs the check coroutine on the IO
 * dispatcher, then unmarks and re-emits even on failure. Duplicate requests return early; asset
 * translations are refreshed afterward.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.syretra.teloz.translations.api.TranslationsApi

suspend fun syncTranslation(
  tr: TranslationRepository,
  entry: TranslationsApi.Translation
) {
  if (entry.translation in tr.loadingTranslations) return
  tr.loadingTranslations += entry.translation
  tr.loadChannel.emit(tr.loadingTranslations)
  try {
    withContext(Dispatchers.IO) { TranslationCheckCoroutine(tr, entry, null).invokeSuspend(Unit) }
  } finally {
    tr.loadingTranslations -= entry.translation
    tr.loadChannel.emit(tr.loadingTranslations)
  }
  tr.refreshAssetTranslations(false)
}
