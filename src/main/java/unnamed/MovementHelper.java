/*
 * Replaces link movement with its own handling of SelectionSpans. A down on a span schedules a
 * long-press runnable, and moving beyond the touch slop or a cancel removes it. An up while that
 * runnable is still pending counts as a tap, and the shared clicked flag keeps the up after a
 * fired long press from also tapping.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Finds the verse under a touch: a tap goes to the SelectionSpan, a press held for the long press
 * time goes to its listener through DispatchRunnable, which sets clicked so the release is no tap.
 */
public final class MovementHelper extends LinkMovementMethod {

    public static MovementHelper instance;

    public boolean clicked = false;
    private DispatchRunnable pendingLongPress;
    private float downX;
    private float downY;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            SelectionSpan[] spans = findSpans(widget, buffer, event);
            // Any runnable left from an earlier gesture is removed first, so at most one long
            // press is ever pending.
            cancelLongPress(widget);
            if (spans.length == 0) {
                return false;
            }
            clicked = false;
            downX = event.getX();
            downY = event.getY();
            pendingLongPress = new DispatchRunnable(this, spans, widget, 23);
            widget.postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(widget.getContext()).getScaledTouchSlop();
            // The slop is checked on each axis separately: with a slop of 8 pixels, moving 6 right
            // and 6 down keeps the long press pending, while moving 9 right cancels it.
            if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                cancelLongPress(widget);
            }
            return pendingLongPress != null;
        } else if (action == MotionEvent.ACTION_UP) {
            boolean pending = pendingLongPress != null;
            cancelLongPress(widget);
            if (pending && !clicked) {
                // Spans are looked up again at the release point, so lifting over another verse
                // taps that verse, and only the first span there is clicked.
                SelectionSpan[] spans = findSpans(widget, buffer, event);
                if (spans.length > 0) {
                    spans[0].onClick(widget);
                }
            }
            return pending || clicked;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            cancelLongPress(widget);
        }
        return false;
    }

    private void cancelLongPress(TextView widget) {
        if (pendingLongPress != null) {
            widget.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    private static SelectionSpan[] findSpans(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return new SelectionSpan[0];
        }
        // Converts view coordinates to text-layout coordinates by subtracting the padding and
        // adding the scroll, because the layout starts at the padded, scrolled origin.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(offset, offset, SelectionSpan.class);
    }
}
