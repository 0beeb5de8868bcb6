/*
 * Converts between JSON strings and Abbreviation for values marked AsBibleTranslation: reading
 * calls Abbreviation.fromName, writing emits the abbreviation's name.
 */
package org.syretra.teloz.translations.api

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import unnamed.Abbreviation

@Keep
class AbbreviationAdapter {

  @FromJson @AsBibleTranslation
  fun fromJson(string: String): Abbreviation {
    return Abbreviation.fromName(string)
  }

  @ToJson
  fun toJson(@AsBibleTranslation abbreviation: Abbreviation): String {
    return abbreviation.name
  }
}
