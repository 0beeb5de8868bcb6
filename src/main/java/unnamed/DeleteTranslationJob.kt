/*
 * Deletes a translation's folder while holding the repository mutex, unless it is the only
 * translation, which emits a toast instead. Deleting the default translation sets a hide
 * preference, and asset translations are then refreshed.
 */
package unnamed

import java.io.File

suspend fun TranslationRepository.deleteTranslation(translation: Abbreviation) {
    mutex.lock()
    try {
        val existingTranslations = TranslationRepository.loadTranslations(this)
        if (existingTranslations.size > 1) {
            File(context.filesDir, "translations/${translation.name}").deleteRecursively()

            if (defaultTranslation == translation) {
                val editor = preferenceHelper.preferences.edit()
                editor.putBoolean("should_hide_default_translation", true)
                editor.apply()
            }

            refreshAssetTranslations(false)
        } else {
            // Do not delete the only translation.
            refreshChannel.emit(ToastEvent(CannotDeleteOnlyTranslation))
        }
    } finally {
        mutex.unlock()
    }
}
