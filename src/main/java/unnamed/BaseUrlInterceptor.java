package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends requests aimed at defaultBaseUrl to baseUrl instead. Path, query, method, body, headers
 * and tags are kept.
 */
public final class BaseUrlInterceptor implements Interceptor {
    public final String defaultBaseUrl;
    public String baseUrl;

    public BaseUrlInterceptor(String baseUrl) {
        KotlinHelpers.checkNotNullParameter(baseUrl, "defaultBaseUrl");
        this.defaultBaseUrl = baseUrl;
    }

    @Override
    public final Response intercept(Chain chain) {
        ViewBindings request = chain.request;
        String defaultBaseUrl = this.defaultBaseUrl;

        // The request is rewritten only when its URL starts with the default base and baseUrl is
        // set and differs from it. Otherwise it passes through unchanged.
        if (StringHelpers.startsWith(((HttpUrl) request.url).url, defaultBaseUrl) && !KotlinHelpers.areEqual(baseUrl, defaultBaseUrl)
                && baseUrl != null) {

            // The text after the default base is kept and joined to baseUrl. With default D and
            // baseUrl B, D + "items?id=3" becomes B + "items?id=3".
            String path = StringHelpers.removePrefix(((HttpUrl) request.url).url, defaultBaseUrl);
            String newUrl = KotlinHelpers.stringPlus(baseUrl, path);
            Map options = new LinkedHashMap<>();
            String method = (String) request.method;
            RequestBody body = (RequestBody) request.body;

            if (((Map) request.tags).isEmpty()) {
                options = new LinkedHashMap<>();
            } else {
                options = CollectionHelpers.toMutableMap(((Map) request.tags));
            }

            HeadersBuilder headers = ((Headers) request.headers).newBuilder();

            KotlinHelpers.checkNotNullParameter(newUrl, "$this$toHttpUrl");
            HttpUrlBuilder builder = new HttpUrlBuilder();
            builder.parse(null, newUrl);

            HttpUrl httpUrl = builder.build();

            Headers headers1 = headers.build();

            byte[] bytes = HttpUtil.EMPTY_BYTE_ARRAY;

            Map tags1;

            // Non-empty tags are copied into a new map and wrapped as unmodifiable, so later
            // changes to options don't reach the new request.
            if(options.isEmpty()) {
                tags1 = EmptyMap.INSTANCE;
            } else {
                options = new LinkedHashMap(options);
                tags1 = Collections.unmodifiableMap(options);
                KotlinHelpers.checkNotNullExpressionValue(tags1, "Collections.unmodifiableMap(LinkedHashMap(this))");
            }

            request = new ViewBindings(httpUrl, method, headers1, body, tags1);

        }
        // Proceeds with either the original request or the rewritten one.
        return chain.proceed(request);
    }
}
