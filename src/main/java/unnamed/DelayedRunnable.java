/*
 * Delayed task whose run chooses its work by kind: kind 0 updates a session tracker and records
 * the time in the host's store, and any other kind starts an upload.
 */
package unnamed;

import android.os.SystemClock;

public final class DelayedRunnable extends DelayedTask {
    public final int kind;
    public final Object target;

    public DelayedRunnable(final Object target, final TaskHost host, final int kind) {
        super(host);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final SessionTracker tracker = (SessionTracker) target;
                // The thread check runs before the tracker state is touched.
                tracker.owner.checkThread();
                tracker.update(false, false, SystemClock.elapsedRealtime());
                final StateStore store = ((MeasurementHost) tracker.owner.host).getStore();
                // elapsedRealtime is read a second time here, so the stored time can be slightly
                // later than the one passed to update.
                store.setTime(SystemClock.elapsedRealtime());
                return;
            default:
                ((UploadTask) target).checkInitialized();
                ((MeasurementHost) ((UploadTask) target).host).getLogger().verbose.log("Starting upload from DelayedRunnable");
                ((UploadTask) target).uploader.upload();
        }
    }
}
