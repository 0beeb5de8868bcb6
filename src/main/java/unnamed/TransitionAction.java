/*
 * Transition listener whose end behaviour depends on mode. Mode 0 resets the owner view's alpha to
 * 1. Mode 1 removes the transition from the list stored in an ObjectArrayMap under the target's
 * scene root. Any other mode runs the owner transition's animators. Every branch then unregisters
 * this listener, so it acts only once.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

public final class TransitionAction extends TransitionBase {
    public final Object target;

    public final int mode;
    public final Object owner;

    @Override
    public final void onTransitionEnd(SceneTransition transition) {
        if (mode == 0) {
            ViewAlphaUtils.setTransitionAlpha((View) owner, 1f);
            // Throws NullPointerException when ViewAlphaUtils.impl is null.
            Objects.requireNonNull(ViewAlphaUtils.impl);
            transition.removeListener(this);
        } else if (mode == 1) {
            ((ArrayList) ((ObjectArrayMap) owner).getOrDefault(((SceneTransitionListener) target).sceneRoot, null)).remove(transition);
            transition.removeListener(this);
        } else {
            ((SceneTransition) owner).runAnimators();
            transition.removeListener(this);
        }
    }

    public TransitionAction(Object target, Object owner, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.owner = owner;
    }
}
