package unnamed;

public final class RequestHolder
        implements nn0 {

    /**
     * Never allows a retry. The request is returned as given.
     */
    @Override
    public final boolean canRetry() {
        return false;
    }

    @Override
    public final w31 getRequest() {
        return request;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    public final w31 request;

    public RequestHolder(w31 request) {
        this.request = request;
    }
}
