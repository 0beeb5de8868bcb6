/*
 * Tracks consecutive failed responses and the earliest time another attempt is allowed.
 * updateFromResponse records each status, and canRetry consults the recorded outcome.
 */
package unnamed;

import androidx.annotation.GuardedBy;

import com.google.firebase.installations.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Calculates exponential backoffs when consecutive errors occur.
 */
public final class RetryBackoff {
    @GuardedBy("this")
    public int failureCount;

    @GuardedBy("this")
    public long nextAttemptTime;

    public final Utils clock = Utils.getInstance();

    public static final long LONG_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24);
    public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

    public final void updateFromResponse(int status) {
        synchronized (this) {
            // Statuses 2xx, 401 and 404 count as settled and reset the failure count. A count of
            // zero alone makes canRetry true.
            if ((status >= 200 && status < 300) || status == 401 || status == 404) {
                synchronized (this) {
                    failureCount = 0;
                }
            } else {
                failureCount++;
                long backoffMillis = 0;

                synchronized (this) {
                    // Statuses 429 and 5xx back off by 2^count plus up to 999 random milliseconds,
                    // capped at 30 minutes, so the third failure waits 8 to 1007 ms. Any other
                    // status waits 24 hours.
                    boolean quotaOrServerError = status == 429 || (status >= 500 && status < 600);
                    if (!quotaOrServerError) {
                        backoffMillis = LONG_DELAY_MILLIS;
                    } else {
                        backoffMillis = (long) Math.min(
                                Math.pow(2.0, failureCount) + (long) (Math.random() * 1000.0),
                                MAX_BACKOFF_MILLIS);
                    }
                }
                this.nextAttemptTime = this.clock.currentTimeInMillis() + backoffMillis;
            }
        }
    }

    /**
     * True when nothing has failed since the last reset, or when the clock has passed
     * nextAttemptTime.
     */
    public final synchronized boolean canRetry() {
        return failureCount == 0 || this.clock.currentTimeInMillis() > this.nextAttemptTime;
    }
}
