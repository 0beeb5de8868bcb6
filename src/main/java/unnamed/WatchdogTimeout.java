/*
 * Keeps a static singly linked queue of pending timeouts, guarded by the class monitor and sorted
 * by how soon each one expires. A sentinel head node is created on the first enter, and a
 * WatchdogThread is started at the same time. enter works out the absolute expiry from
 * timeoutNanos and any deadline and then inserts the object; exit unlinks it. Calls must
 * alternate, enter and then exit, because a second enter without an exit throws
 * IllegalStateException.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class WatchdogTimeout extends BaseTimeout {
    public static final EmptyState lock = new EmptyState();
    public static WatchdogTimeout head;
    public boolean inQueue;
    public WatchdogTimeout next;
    public long timeoutAt;
    public static final long IDLE_TIMEOUT_NANOS;
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60L);

    public void timedOut() {
    }

    static {
        IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
    }

    public final void enter() {
        long timeoutNanos = this.timeoutNanos;
        boolean hasDeadline = this.hasDeadline;
        // With neither a timeout nor a deadline nothing is queued, and a later exit returns false.
        if (timeoutNanos != 0L || hasDeadline) {
            synchronized (WatchdogTimeout.class) {
                if (this.inQueue) {
                    throw new IllegalStateException("Unbalanced enter/exit");
                }

                inQueue = true;
                if (head == null) {
                    head = new WatchdogTimeout();
                    WatchdogThread watchdog = new WatchdogThread();
                    watchdog.start();
                }

                long nanoTime = System.nanoTime();
                if (timeoutNanos != 0L && hasDeadline) {
                    // Takes the earlier of the two: timeoutNanos of 5s with a deadline 3s away
                    // gives timeoutAt = now + 3s.
                    timeoutAt = Math.min(timeoutNanos, this.deadlineNanoTime() - nanoTime) + nanoTime;
                } else if (timeoutNanos != 0L) {
                    timeoutAt = timeoutNanos + nanoTime;
                } else {
                    if (!hasDeadline) {
                        throw new AssertionError();
                    }

                    timeoutAt = this.deadlineNanoTime();
                }

                long remainingNanos = timeoutAt - nanoTime;

                // keep the queue sorted by the time left until each timeout
                WatchdogTimeout prev = head;
                KotlinRuntime.checkNotNull(prev);
                WatchdogTimeout following;
                while (true) {
                    following = prev.next;
                    // Comparing times left relative to now, not raw nanoTime values, keeps the
                    // order correct even if nanoTime wraps. The strict < places a new entry after
                    // any existing entries with an equal time.
                    if (following == null || remainingNanos < following.timeoutAt - nanoTime) {
                        break;
                    }

                    prev = following;
                }

                next = following;
                prev.next = this;
                // Only an insertion at the front changes the earliest expiry, so only then is a
                // thread waiting on the class monitor woken.
                if (prev == head) {
                    WatchdogTimeout.class.notify();
                }

            }
        }
    }

    public final boolean exit() {
        synchronized (WatchdogTimeout.class) {
            if (!inQueue) {
                return false;
            } else {
                inQueue = false;

                for(WatchdogTimeout prev = head; prev != null; prev = prev.next) {
                    if (prev.next == this) {
                        prev.next = next;
                        next = null;
                        return false;
                    }
                }

                // An entry marked queued but missing from the list was already unlinked elsewhere,
                // and the true result reports that.
                return true;
            }
        }
    }

    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException ioe = new InterruptedIOException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }

        return ioe;
    }

}
