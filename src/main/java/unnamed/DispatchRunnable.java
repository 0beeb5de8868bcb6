package unnamed;

import android.text.style.ClickableSpan;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

/**
 * The long press on a verse (MovementHelper posts it): the first SelectionSpan under the finger
 * goes to its listener, and a handled press gives haptic feedback and marks the touch as clicked.
 * (The library runnables R8 had merged into this class are the libraries' own again.)
 */
public final class DispatchRunnable implements Runnable {

    public final int mode;
    public Object owner;
    public Object primary;
    public Object secondary;

    public DispatchRunnable(Object owner, Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    private void triggerHapticFeedback() {
        ClickableSpan firstSpan = ((ClickableSpan[]) primary)[0];
        View view = (TextView) secondary;
        SelectionSpan span = (SelectionSpan) firstSpan;
        SpanClickListener listener = span.listener;
        boolean clickHandled;
        if (listener == null || !listener.onClick(view, span)) {
            clickHandled = false;
        } else {
            view.invalidate();
            clickHandled = true;
        }
        if (clickHandled) {
            ((TextView) secondary).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            ((MovementHelper) owner).clicked = true;
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                triggerHapticFeedback();
                return;
        }
    }
}
