/*
 * Base for background tasks that record a wall-clock and an elapsed-realtime start time when
 * built. When run, a task skips its work if the controller has stopped. Subclasses supply execute
 * and may override onSkipped. onSkipped runs both for a stopped controller and after an exception.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public abstract class TimedRunnable implements Runnable {
    public final BackgroundController controller;
    public final boolean retryOnError;
    public final long startElapsed;
    public final long startTime;

    public TimedRunnable(BackgroundController controller, boolean z) {
        this.controller = controller;
        // A null controller throws here, at construction time.
        Objects.requireNonNull(controller);
        this.startTime = System.currentTimeMillis();
        this.startElapsed = SystemClock.elapsedRealtime();
        this.retryOnError = z;
    }

    public abstract void execute();

    public void onSkipped() {
    }

    @Override
    public final void run() {
        if (this.controller.stopped) {
            onSkipped();
            return;
        }
        try {
            execute();
        } catch (Exception e) {
            // Exceptions are reported with retryOnError passed through and then handled like a
            // skip; Errors are not caught.
            this.controller.reportError(e, false, this.retryOnError);
            onSkipped();
        }
    }
}
