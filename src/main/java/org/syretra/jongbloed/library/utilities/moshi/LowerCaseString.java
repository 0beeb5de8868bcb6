package org.syretra.jongbloed.library.utilities.moshi;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.qq0;

@Retention(RetentionPolicy.RUNTIME)
@Keep
@qq0
public @interface LowerCaseString {
}
