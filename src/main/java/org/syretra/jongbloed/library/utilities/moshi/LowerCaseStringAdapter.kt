/*
 * Moshi adapter that lowercases @LowerCaseString strings both when reading and when writing JSON.
 */
package org.syretra.jongbloed.library.utilities.moshi

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Locale

@Keep
class LowerCaseStringAdapter {

  @FromJson @LowerCaseString
  fun fromJson(string: String): String {
    // Locale.US keeps results independent of the device locale, for example Turkish dotted and
    // dotless i.
    return string.toLowerCase(Locale.US)
  }

  @ToJson
  fun toJson(@LowerCaseString string: String): String {
    return string.toLowerCase(Locale.US)
  }
}
