package unnamed

import org.syretra.teloz.translations.api.TranslationsApi

/**
 * A translation the server offers: not installed, or [updatable] when the server has a newer one;
 * [downloading] while it is being fetched.
 */
data class TranslationItem(
    @JvmField val info: TranslationsApi.Translation,
    @JvmField val updatable: Boolean,
    @JvmField val downloading: Boolean
)
