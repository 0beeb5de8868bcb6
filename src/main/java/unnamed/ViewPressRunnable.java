/*
 * Runnable posted by a touch forwarder, with mode selecting the action. Mode 0 stops the parent
 * from intercepting touches. Any other mode clears pending callbacks and tries to start
 * forwarding. If that succeeds, it cancels the source view's own touch handling and marks the
 * forwarder as forwarding.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class ViewPressRunnable implements Runnable {

    public final int mode;
    public final TouchForwarder owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ViewParent parent = owner.sourceView.getParent();
                // The parent is null when the view is detached; then nothing happens.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                return;
            default:
                TouchForwarder me = owner;
                // Clearing first stops the other posted runnables from firing after this one.
                me.clearCallbacks();
                View v = me.sourceView;
                // Forwarding starts only for an enabled view that is not long-clickable, and only
                // if onForwardingStarted accepts it.
                if (v.isEnabled() && !v.isLongClickable() && me.onForwardingStarted()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    long uptime = SystemClock.uptimeMillis();
                    // A synthetic ACTION_CANCEL ends the source view's own press handling so it
                    // does not react to the forwarded gesture; the event is recycled because it
                    // came from obtain.
                    MotionEvent event = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                    v.onTouchEvent(event);
                    event.recycle();
                    // Set only after a successful start.
                    me.forwarding = true;
                }
        }
    }

    public ViewPressRunnable(TouchForwarder owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }
}
