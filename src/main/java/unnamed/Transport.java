/*
 * Contract for one HTTP exchange in OkHttp and Okio types. It covers sending a request through an
 * optional body sink, reading the response headers, body and trailers, and cancelling.
 */
package unnamed;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okio.Sink;
import okio.Source;

public interface Transport {
    void prepareRequest(Request request);

    void finishRequest();

    Response.Builder openResponse(boolean client);

    Source openResponseBody(Response bind);

    void cancel();

    void readResponseHeaders();

    long contentLength(Response request);

    Sink openSink(Request response, long contentLength);

    Headers trailers();
}
