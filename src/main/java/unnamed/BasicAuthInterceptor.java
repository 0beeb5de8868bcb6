package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds the same Authorization value to every request; it is encoded once, as ISO-8859-1, when the
 * interceptor is built.
 */
public final class BasicAuthInterceptor implements Interceptor {

    public final String credentials;

    public BasicAuthInterceptor() {
        Charset charset = StandardCharsets.ISO_8859_1;
        KotlinHelpers.checkNotNullExpressionValue(charset, "ISO_8859_1");
        credentials = CredentialsEncoder.encode(charset);
    }

    @Override
    public final Response intercept(Chain chain) {
        ViewBindings request = chain.request;
        KotlinHelpers.checkNotNullParameter(request, "request");
        new LinkedHashMap<>();
        HttpUrl url = (HttpUrl) request.url;
        String method = (String) request.method;
        RequestBody body = (RequestBody) request.body;
        // Tags are copied into a mutable map and later frozen as an unmodifiable copy, or the
        // shared empty map when there are none.
        LinkedHashMap tags = (LinkedHashMap) (((Map) request.tags).isEmpty() ? new LinkedHashMap<>() : CollectionUtils.toMutableMap((Map) request.tags));
        HeadersBuilder headerBuilder = ((Headers) request.headers).newBuilder();
        String value = credentials;
        KotlinHelpers.checkNotNullParameter(value, "value");
        // set replaces any Authorization header already present instead of adding a second one.
        headerBuilder.set("Authorization", value);
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        Headers headers = headerBuilder.build();
        byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY;
        Map immutableTags;
        if (tags.isEmpty()) {
            immutableTags = EmptyMaps.INSTANCE;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            KotlinHelpers.checkNotNullExpressionValue(immutableTags, "Collections.unmodifiableMap(LinkedHashMap(this))");
        }
        // The rebuilt request keeps url, method, body and tags; only the headers differ.
        return chain.proceed(new ViewBindings(url, method, headers, body, immutableTags));
    }
}
