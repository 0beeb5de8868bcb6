/*
 * Wraps another action mode callback and passes create, prepare and item-click calls straight
 * through to it. It adds work on the host around creation and destruction. Both creation and
 * destruction ask the host's decor container to apply insets again. On destroy the wrapped
 * callback runs first, and only then does the host's own teardown begin.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public final class ActionModeCallbackWrapper implements ActionModeCallback {

    public final ActionModeHost actionModeHost;

    public ActionModeCallback callback;

    public ActionModeCallbackWrapper(
        ActionModeHost actionModeHost,
        ActionModeCallback callback
    ) {
        this.actionModeHost = actionModeHost;
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(k2 mode, Menu menu) {
        ViewGroup decorContainer = this.actionModeHost.decorContainer;
        WeakHashMap animatorMap = u72.a;
        InsetsHelper.requestApplyInsets(decorContainer);
        // Insets are requested before the wrapped callback builds the mode, and the callback's
        // result is returned unchanged.
        return this.callback.onCreateActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(k2 mode) {
        this.callback.onDestroyActionMode(mode);
        if (this.actionModeHost.overlayView != null) {
            // The pending hide runnable is removed only when an overlay view exists, so it cannot
            // fire after the mode has ended.
            this.actionModeHost.window.getDecorView().removeCallbacks(this.actionModeHost.hideRunnable);
        }
        if (this.actionModeHost.actionModeBar != null) {
            // Cleanup runs before the fade starts, and the fade to alpha 0 is stored as the host's
            // hideAnimation so the host keeps a handle on it.
            this.actionModeHost.cleanupView();
            final ViewAnimatorWrapper animator = u72.b(this.actionModeHost.actionModeBar);
            animator.alpha2(0f);
            this.actionModeHost.hideAnimation = animator;
            this.actionModeHost.hideAnimation.setListener2(new DismissListener(this, 2));
        }
        if (this.actionModeHost.helper != null) {
            this.actionModeHost.helper.onActionModeFinished();
        }
        // The host's mode is cleared only after the wrapped callback and the helper have been told
        // the mode finished.
        this.actionModeHost.actionMode = null;
        ViewGroup decorContainer = this.actionModeHost.decorContainer;
        WeakHashMap animatorMap = u72.a;
        InsetsHelper.requestApplyInsets(decorContainer);
    }

    @Override
    public boolean onPrepareActionMode(k2 mode, Menu menu) {
        return this.callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(k2 mode, MenuItem item) {
        return this.callback.onActionItemClicked(mode, item);
    }
}
