/*
 * Wraps one request object and never allows a retry: canRetry always returns false, and getRequest
 * returns the wrapped object unchanged.
 */
package unnamed;

public final class RequestHolder
        implements RetryableRequest {

    @Override
    public final boolean canRetry() {
        return false;
    }

    @Override
    public final Object getRequest() {
        return request;
    }

    @Override
    public final String toString() {
        // Uses Object's default string form, not the request's.
        return super.toString();
    }

    public final Object request;

    public RequestHolder(Object request) {
        this.request = request;
    }
}
