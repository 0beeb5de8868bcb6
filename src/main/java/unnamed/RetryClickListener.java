package unnamed;

/**
 * A tap on the retry button of a failed list.
 */
public interface RetryClickListener {
    void onRetryClick(RetryItem item);
}
