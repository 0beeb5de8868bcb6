/*
 * Reacts to a view being attached to a window in one of two ways, chosen by which constructor was
 * used. The first constructor sets variant 0: it calls k() on the state manager, then completes
 * every pending effect in the controller for the parent of the view in field Z of the manager's c.
 * The second sets variant 1: it unregisters itself from the held view and requests insets on it.
 * Detachment is ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    // 0: completes pending effects for the owner's container, otherwise: detaches from the owner view.
    public final int variant;
    public final androidx.fragment.app.b fragment;
    public final Object owner;

    public AttachStateListener(FragmentOwner fragmentOwner, androidx.fragment.app.b stateManager) {
        this.variant = 0;
        this.owner = fragmentOwner;
        this.fragment = stateManager;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.variant) {
            case 0:
                androidx.fragment.app.b stateManager = this.fragment;
                jf0 fragment = stateManager.c;
                // k() runs first and the effects are completed afterwards, for the container that
                // holds the view found through c.
                stateManager.k();
                EffectsController.getOrCreate((ViewGroup) fragment.Z.getParent(), ((FragmentOwner) this.owner).fragmentManager).completeAll();
                return;
            default:
                ((View) this.owner).removeOnAttachStateChangeListener(this);
                View view2 = (View) this.owner;
                WeakHashMap weakHashMap = ViewCompatState.viewMap;
                ViewInsetsHelper.requestApplyInsets(view2);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    public AttachStateListener(androidx.fragment.app.b stateManager, View view) {
        this.variant = 1;
        this.fragment = stateManager;
        this.owner = view;
    }
}
