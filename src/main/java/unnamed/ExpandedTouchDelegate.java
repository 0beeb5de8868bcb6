/*
 * Forwards touches on a larger area to a target view. A press is accepted only if it starts inside
 * the inner rectangle, and it is then followed while it stays within that rectangle grown by the
 * touch slop. Before dispatch, points inside the content bounds are shifted by its origin, and
 * accepted points outside it are moved to the target's center. updateRects can replace the
 * rectangles later, but the slop is fixed at construction.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {

    public final Rect delegateRect;
    public final View delegateView;
    public final Rect innerRect;

    public final Rect outerRect;
    public final int touchSlop;
    /**
     * Set by a DOWN inside the inner rectangle and cleared only by CANCEL; MOVE and UP are dropped
     * while it is false.
     */
    public boolean pendingTouch;

    public ExpandedTouchDelegate(Rect insets, Rect contentBounds, View target) {
        super(insets, target);
        // The slop must be read before updateRects, which grows the outer rectangle by it; until
        // this line the field is still zero.
        touchSlop = ViewConfiguration.get(target.getContext()).getScaledTouchSlop();
        innerRect = new Rect();
        outerRect = new Rect();
        delegateRect = new Rect();
        updateRects(insets, contentBounds);
        delegateView = target;
    }

    // The outer bounds are the inner bounds grown by the touch slop on every side.
    public final void updateRects(Rect insets, Rect contentBounds) {
        innerRect.set(insets);
        outerRect.set(insets);
        // Example: with a slop of 8, an inner rectangle of (0,0,100,100) gives an outer one of
        // (-8,-8,108,108).
        outerRect.inset(-touchSlop, -touchSlop);
        delegateRect.set(contentBounds);
    }

    @Override
   public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean sendEvent = true;
        boolean handled = false;
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        boolean validTarget = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!pendingTouch) {
                    sendEvent = false;
                } else if (!outerRect.contains(x, y)) {
                    validTarget = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (!innerRect.contains(x, y)) {
                    validTarget = false;
                    sendEvent = false;
                } else
                    pendingTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                sendEvent = pendingTouch;
                pendingTouch = false;
                break;
            default:
                validTarget = false;
                sendEvent = false;
        }
        if (sendEvent) {
            // An accepted point outside the content bounds is moved to the target's center so it
            // still lands on the view; other points, including ones past the outer rectangle, are
            // shifted by the content bounds' origin.
            if (validTarget && !delegateRect.contains(x, y)) {
                motionEvent.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
            } else {
                Rect delegate = delegateRect;
                motionEvent.setLocation(x - delegate.left, y - delegate.top);
            }
            handled = delegateView.dispatchTouchEvent(motionEvent);
        }
        return handled;
    }

}
