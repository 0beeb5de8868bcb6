/*
 * Retrofit interface for the translations service, with JSON bodies decoded by Moshi into
 * Translation.
 */
package org.syretra.teloz.translations.api

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import unnamed.Abbreviation

interface TranslationsApi {

    @GET("v1/translations")
    suspend fun getTranslations(): List<Translation>

    @GET
    fun downloadTranslation(@Url path: String): Call<ResponseBody>

    @Keep
    @JsonClass(generateAdapter = true)
    data class Translation(
        @Json(name = "abbreviation") @AsBibleTranslation val translation: Abbreviation,
        val name: String,
        val timestamp: Long,
        val path: String
    )
}
