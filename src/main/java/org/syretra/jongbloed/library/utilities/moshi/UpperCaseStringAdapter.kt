/*
 * Moshi adapter that uppercases @UpperCaseString strings both when reading and when writing JSON.
 */
package org.syretra.jongbloed.library.utilities.moshi

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Locale

@Keep
class UpperCaseStringAdapter {

  @FromJson @UpperCaseString
  fun fromJson(string: String): String {
    // Locale.US keeps results independent of the device locale, for example Turkish dotted and
    // dotless i.
    return string.toUpperCase(Locale.US)
  }

  @ToJson
  fun toJson(@UpperCaseString string: String): String {
    return string.toUpperCase(Locale.US)
  }
}
