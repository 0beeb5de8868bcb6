package org.syretra.teloz.translations.api

import com.squareup.moshi.JsonQualifier

/**
 * Marks a JSON string that names a Bible translation by its abbreviation; AbbreviationAdapter reads it.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class AsBibleTranslation
