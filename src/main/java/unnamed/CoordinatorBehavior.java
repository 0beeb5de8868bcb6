/*
 * Base class of no-op defaults for a child view's behaviour inside a CoordinatorLayout. Each
 * boolean hook answers false, the void hooks do nothing, and onSaveState returns the empty saved
 * state. Subclasses override only the callbacks they need. The one default with an effect is
 * onNestedPreScroll, which claims the whole scroll delta.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {

    public CoordinatorBehavior() {
    }

    /**
     * Receives the inflation context and attributes, but this base ignores both.
     */
    public CoordinatorBehavior(Context context, AttributeSet attrs) {
    }

    public boolean blocksInteraction(View child) {
        return false;
    }

    public boolean getInsetRect(View child, Rect rect) {
        return false;
    }

    public boolean isDependent(View child, View depedency) {
        return false;
    }

    public void onAttachedTo(BehaviorParams params) {
    }

    public boolean onDependentChanged(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public void onDetached(CoordinatorLayout parent, View child) {
    }

    public void onReset() {
    }

    /**
     * Adds dx and dy into consumed[0] and consumed[1]: with dx 5 and dy -8 on a zeroed array, the
     * result is {5, -8}. consumed must have at least two entries.
     */
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, int target, int dx, int dy, int[] consumed) {
        consumed[0] += dx;
        consumed[1] += dy;
    }

    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, int nestedScrollAxes, int type, int[] consumed, int offsetY) {
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        return false;
    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, int nestedScrollAxes, int type) {
        return false;
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
    }

    public boolean onMeasureStart(CoordinatorLayout coordinatorLayout, View child, int type) {
        return false;
    }

    public boolean onInterceptTouch(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public void onRestoreState(View child, Parcelable state) {
    }

    public boolean onRequestRectChild(CoordinatorLayout parent, View child, Rect rect, boolean immediate) {
        return false;
    }

    /**
     * Returns EMPTY_STATE rather than null, so the default always yields a non-null Parcelable.
     */
    public Parcelable onSaveState(View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    public boolean onTouchStart(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }
}
