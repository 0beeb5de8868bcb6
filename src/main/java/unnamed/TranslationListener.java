/*
 * Animation listener that, on each frame, reads the animated Integer and sets it as the Y
 * translation of target.c. The kind argument is accepted but not stored.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;

public final class TranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final sf target;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int translation = (Integer)valueAnimator.getAnimatedValue();
        Handler handler = sf.o;
        this.target.c.setTranslationY((float)translation);
    }

    public TranslationListener(sf target, int kind) {
        this.target = target;
    }
}
