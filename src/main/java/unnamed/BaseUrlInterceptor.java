/*
 * Rewrites outgoing OkHttp requests whose URL begins with a fixed default base URL so that they go
 * to a base URL that can be changed at run time. The suffix after the default prefix is kept, and
 * the method, headers, body and tags are carried over to the new request. Requests with any other
 * URL, or made while no different base URL is set, are passed on unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public final class BaseUrlInterceptor implements Interceptor {
    public final String defaultBaseUrl;
    /**
     * Null until assigned, which disables rewriting. It is read afresh on every request, so a
     * change affects the next call made through the chain.
     */
    public String baseUrl;

    public BaseUrlInterceptor(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "defaultBaseUrl");
        this.defaultBaseUrl = baseUrl;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String defaultBaseUrl = this.defaultBaseUrl;

        // The prefix test is case-sensitive because ignoreCase is false. With default "A/" and
        // baseUrl "B/", a request for "A/users?id=1" keeps "users?id=1" and is sent to
        // "B/users?id=1".
        if (StringsKt.startsWith(request.url().toString(), defaultBaseUrl, false) && !Intrinsics.areEqual(baseUrl, defaultBaseUrl)
                && baseUrl != null) {

            String path = StringsKt.removePrefix(request.url().toString(), defaultBaseUrl);
            String newUrl = Intrinsics.stringPlus(baseUrl, path);
            Map options = new LinkedHashMap<>();
            String method = request.method();
            RequestBody body = request.body();

            if (request.getTags$okhttp().isEmpty()) {
                options = new LinkedHashMap<>();
            } else {
                options = MapsKt.toMutableMap(request.getTags$okhttp());
            }

            Headers.Builder headers = request.headers().newBuilder();

            Intrinsics.checkNotNullParameter(newUrl, "$this$toHttpUrl");
            // HttpUrl.get throws IllegalArgumentException when the joined string is not a valid
            // http or https URL, and that exception leaves intercept.
            HttpUrl httpUrl = HttpUrl.get(newUrl);

            Headers headers1 = headers.build();

            byte[] bytes = Util.EMPTY_BYTE_ARRAY;

            Map tags1;

            // Non-empty tags are copied into a fresh map and wrapped as unmodifiable, so the new
            // request shares no mutable map with the old one. Empty tags become an empty map.
            if(options.isEmpty()) {
                tags1 = MapsKt.emptyMap();
            } else {
                options = new LinkedHashMap(options);
                tags1 = Collections.unmodifiableMap(options);
                Intrinsics.checkNotNullExpressionValue(tags1, "Collections.unmodifiableMap(LinkedHashMap(this))");
            }

            request = new Request(httpUrl, method, headers1, body, tags1);

        }
        // Proceeds with the rewritten request when the checks above passed, otherwise with the
        // original.
        return chain.proceed(request);
    }
}
