package unnamed;

/**
 * Operations one HTTP exchange needs: writing the request, reading response headers, body and
 * trailers, and cancelling.
 */
public interface Transport {
    void prepareRequest(ViewBindings request);

    void finishRequest();

    HttpResponseBuilder openResponse(boolean client);

    ResponseSource openResponseBody(HttpResponse bind);

    void cancel();

    void readResponseHeaders();

    long contentLength(HttpResponse request);

    Sink openSink(ViewBindings response, long contentLength);

    HeaderList trailers();
}
