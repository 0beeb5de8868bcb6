/*
 * Moshi JSON qualifier without members; runtime retention and Keep let reflection find it.
 */
package org.syretra.jongbloed.library.utilities.moshi;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.squareup.moshi.JsonQualifier;

@Retention(RetentionPolicy.RUNTIME)
@Keep
@JsonQualifier
public @interface LowerCaseString {
}
