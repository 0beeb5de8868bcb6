package unnamed

import kotlinx.coroutines.CoroutineScope

class TranslationLookupCoroutine(
    private val owner: TranslationLookup,
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope argument is ignored, and fetch is always called with null.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = owner.holder.fetch(null)
}
