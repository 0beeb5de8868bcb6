package unnamed;

/**
 * A request and whether it may be sent again (RequestHolder).
 */
public interface RetryableRequest {

    boolean canRetry();

    Object getRequest();
}
