package org.syretra.teloz.dailyverse.data.api

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import retrofit2.http.GET

/**
 * The daily-text feed. Its requests go through a BaseUrlInterceptor built from DEFAULT_BASE_URL, the
 * way TranslationsApi's do, so setting that interceptor's baseUrl points the feed at another server.
 */
interface DagelijksWoordApi {

    @GET("v1/feed")
    suspend fun fetchFeed(): Feed

    @Keep
    @JsonClass(generateAdapter = true)
    data class Feed(val data: List<Data>)

    @Keep
    @JsonClass(generateAdapter = true)
    data class Data(val source: String, val ts: String)

    companion object {
        const val DEFAULT_BASE_URL = "https://api.dailyverse.example/"
    }
}
