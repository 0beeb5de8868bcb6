/*
 * Listener that keeps a host's set of running animators current. Each animator is added to the
 * host's activeAnimators when it starts. When it ends, it is removed from both that set and the
 * separate animator collection the listener was given.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorTracker extends AnimatorListenerAdapter {
    public final Object host;
    public final Object animators;

    public AnimatorTracker(Object host, Object animators) {
        super();
        this.host = host;
        this.animators = animators;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        ((AnimatorCollection)this.animators).remove(animator);
        ((AnimatorHost)this.host).activeAnimators.remove(animator);
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationStart(Animator animator) {
        ((AnimatorHost)this.host).activeAnimators.add(animator);
    }
}
