/*
 * Fluent wrapper over a view's ViewPropertyAnimator that holds the view only weakly. Each setter
 * looks the view up again and does nothing once the view has been collected. It still returns
 * this, so a call chain can carry on.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
    public WeakReference viewRef;

    public ViewAnimatorWrapper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public final ViewAnimatorWrapper alpha2(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            // view.animate() returns the view's own animator, so settings from chained calls build
            // up on that one animator.
            view.animate().alpha(value);
        }
        return this;
    }

    /**
     * Returns nothing, so a call chain ends here.
     */
    public final void cancel2() {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final ViewAnimatorWrapper setDuration2(long duration) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }

        return this;
    }

    public final ViewAnimatorWrapper setListener2(ViewAnimationListener listener) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            setListenerInternal(view, listener);
        }
        return this;
    }

    /**
     * A non-null listener is wrapped in an AnimatorListenerBridge along with this wrapper and the
     * view; null clears any listener already on the animator.
     */
    public final void setListenerInternal(View view, ViewAnimationListener listener) {
        if (listener != null) {
            android.view.ViewPropertyAnimator animator = view.animate();
            animator.setListener(new AnimatorListenerBridge(this, listener, view, 0));
            return;
        }

        view.animate().setListener(null);
    }

    public final ViewAnimatorWrapper setUpdateListener2(ViewInteractionHelper listener) {
        UpdateListenerBridge updateListener = null;
        View view = (View)this.viewRef.get();
        if (view != null) {
            // A null listener leaves updateListener null, which removes any update listener set
            // earlier.
            if (listener != null) {
                updateListener = new UpdateListenerBridge(this, listener, view);
            }

            view.animate().setUpdateListener(updateListener);
        }

        return this;
    }

    public final ViewAnimatorWrapper translationY2(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }
}
