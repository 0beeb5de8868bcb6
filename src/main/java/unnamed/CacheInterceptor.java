/*
 * HTTP interceptor that chooses between a network request and a cached response and builds the
 * response it returns up the chain. A strategy pair (network request, cached response) is formed
 * from the chain's request. The pair then leads to one of four outcomes: a synthetic 504 when
 * neither side is usable, the cached response when only it exists, a header merge when the server
 * answers 304 to a request that also has a cache copy, or otherwise the network response. Every
 * returned response carries copies of both sides passed through ProtocolState.d.
 */
package unnamed;

public final class CacheInterceptor
        implements ko0 {

    /**
     * Single shared instance; the 304 header merge reads it as companion.
     */
    public static final ProtocolState cacheStrategy = new ProtocolState();

    @Override
    public final mj1 a(fg1 chain) {
        ag1 call = chain.b;
        System.currentTimeMillis();
        z6 request = chain.f;
        o90.g0(request, "request");
        nm strategy =
                new nm(request, (mj1) null);
        // When the request's b().j flag is set, both sides of the strategy are cleared, which
        // forces the 504 branch below.
        if (request.b().j)
            strategy = new nm((z6) null, (mj1) null);

        z6 networkRequest = strategy.a;
        mj1 cacheResponse = strategy.b;
        boolean isRealCall = call instanceof ag1;

        // Neither side is usable, so an HTTP/1.1 504 response is built directly, without calling
        // further down the chain.
        if (networkRequest == null && cacheResponse == null) {
            kj1 builder = new kj1();
            builder.g(chain.f);
            builder.b = le1.HTTP_1_1;
            builder.c = 504;
            builder.d =
                    "Unsatisfiable Request (only-if-cached)";
            builder.g = l52.c;
            builder.k = -1L;
            builder.l = System.currentTimeMillis();
            mj1 response = builder.a();
            o90.g0(call, "call");
            return response;
        }
        // There is no network request but there is a cached response, so the cached response is
        // returned without any network call.
        if (networkRequest == null) {
            o90.e0(cacheResponse);
            kj1 builder = new kj1(cacheResponse);
            builder.b(
                    ProtocolState.d(cacheResponse));
            mj1 response = builder.a();
            o90.g0(call, "call");
            return response;
        }
        if (cacheResponse != null)
            o90.g0(call, "call");
        mj1 networkResponse;
        try {
            // Continues down the chain, and any failure propagates unchanged.
            networkResponse = chain.b(networkRequest);
        } catch (Throwable e) {
            throw e;
        }

        if (cacheResponse != null) {
            // A 304 from the server means the cached copy is still current, so the merged response
            // keeps the cached response and refreshes its headers from the network response.
            if (networkResponse.w == 304) {
                kj1 builder = new kj1(cacheResponse);
                ProtocolState companion = CacheInterceptor.cacheStrategy;
                wk0 cachedHeaders = cacheResponse.y;
                wk0 networkHeaders = networkResponse.y;
                uk0 headersBuilder = new uk0();
                // merge the cached headers with the ones of the 304 response
                int cachedSize = cachedHeaders.t.length / 2;
                int index = 0;
                for (int i = 0; i < cachedSize; i++) {
                    String name = cachedHeaders.c(i);
                    String value = cachedHeaders.i(i);
                    // A cached header is skipped only when it matches the Warning test on its name
                    // and value, or when the companion's checks and the presence of the same name
                    // in the network headers together exclude it.
                    if ((!StringUtils.T1("Warning", name) || !StringUtils.n2(value, "1"))
                            && (companion.m(name) || !companion.n(name) || networkHeaders.b(name) == null)) {
                        headersBuilder.addUnchecked(name, value);
                    }
                }
                int networkSize = networkHeaders.t.length / 2;
                // index starts at 0 and only this loop uses it, so every network header is
                // checked. Those for which m is false and n is true are appended after the kept
                // cached ones.
                for (; index < networkSize; index++) {
                    String name = networkHeaders.c(index);
                    if (!companion.m(name) && companion.n(name)) {
                        headersBuilder.addUnchecked(name, networkHeaders.i(index));
                    }
                }
                builder.f = headersBuilder.build().h();
                // The two timing fields are taken from the network exchange, not from the cache.
                builder.k = networkResponse.D;
                builder.l = networkResponse.E;
                builder.b(
                        ProtocolState.d(cacheResponse));
                mj1 strippedResponse = ProtocolState.d(networkResponse);
                builder.c("networkResponse", strippedResponse);
                builder.h = strippedResponse;
                builder.a();
                oj1 body = networkResponse.z;
                o90.e0(body);
                body.close();
                o90.e0(null);
                throw null;
            }
            // A cached response that was not revalidated has its body, if any, passed to l52.c
            // before the network response is used.
            oj1 body = cacheResponse.z;
            if (body != null)
                l52.c(body);
        }
        // Final path: the network response, with processed copies of the cached response (possibly
        // null) and of the network response attached.
        kj1 builder = new kj1(networkResponse);
        builder.b(
                ProtocolState.d(cacheResponse));
        mj1 strippedResponse = ProtocolState.d(networkResponse);
        builder.c("networkResponse", strippedResponse);
        builder.h = strippedResponse;
        return builder.a();
    }
}
