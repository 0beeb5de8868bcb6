/*
 * Suspends to fetch translations through the holder's translationApi and returns them.
 */
package unnamed

class TranslationsLoadCoroutine(
    private val holder: TranslationRepository
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = holder.translationApi.getTranslations()
}
