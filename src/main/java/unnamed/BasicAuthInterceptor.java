/*
 * An OkHttp interceptor that puts a Basic Authorization header, computed once, on each request it
 * intercepts. The constructor encodes the username and password a single time. intercept then
 * rebuilds the request with the same URL, method, body and tags, replaces any existing
 * Authorization header and passes the new request down the chain. The credentials string never
 * changes after construction, so one instance serves every request.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public final class BasicAuthInterceptor implements Interceptor {

    /**
     * The full header value that Credentials.basic builds from the username and password; it is
     * computed in the constructor and reused on each request.
     */
    public final String credentials;

    public BasicAuthInterceptor(String username, String password) {
        // This charset decides how the username:password text becomes bytes before base64
        // encoding.
        Charset charset = StandardCharsets.ISO_8859_1;
        Intrinsics.checkNotNullExpressionValue(charset, "ISO_8859_1");
        credentials = Credentials.basic(username, password, charset);
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Intrinsics.checkNotNullParameter(request, "request");
        new LinkedHashMap<>();
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        // The tags are copied into a fresh mutable map, so the rebuilt request does not share the
        // original request's map.
        LinkedHashMap tags = (LinkedHashMap) (request.getTags$okhttp().isEmpty() ? new LinkedHashMap<>() : MapsKt.toMutableMap(request.getTags$okhttp()));
        Headers.Builder headerBuilder = request.headers().newBuilder();
        String value = credentials;
        Intrinsics.checkNotNullParameter(value, "value");
        // set, not add, replaces any Authorization header already present, so the request carries
        // exactly one.
        headerBuilder.set("Authorization", value);
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        Headers headers = headerBuilder.build();
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        Map immutableTags;
        // An empty tag map becomes the shared empty map; otherwise the copy is wrapped read-only,
        // so later changes cannot reach the new request.
        if (tags.isEmpty()) {
            immutableTags = MapsKt.emptyMap();
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            Intrinsics.checkNotNullExpressionValue(immutableTags, "Collections.unmodifiableMap(LinkedHashMap(this))");
        }
        // Only the headers differ from the original request; the body object is passed through
        // as-is.
        return chain.proceed(new Request(url, method, headers, body, immutableTags));
    }
}
