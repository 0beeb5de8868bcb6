/*
 * Adapts platform WindowInsetsAnimation callbacks to the dx0 callback and keeps one fa2 wrapper
 * per platform animation in a map. onPrepare, onStart, onProgress and onEnd each create that
 * wrapper the first time they see an animation. onProgress also updates its fraction, and onEnd
 * drops it from the map. onProgress converts the insets to sa2, lets the callback transform them,
 * and returns the platform form of the result.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Forwards platform window insets animation callbacks to a wrapped callback.
 */
public final class InsetsAnimationCallbackWrapper extends WindowInsetsAnimation.Callback {

    public final dx0 callback;

    /**
     * Lookup table from platform animations to their wrappers.
     */
    public final HashMap windowInsetsAnimationMap = new HashMap();

    public ArrayList runningAnimations;

    public List unmodifiableRunningAnimations;

    public InsetsAnimationCallbackWrapper(final dx0 callback) {
        // 0 is the platform's DISPATCH_MODE_STOP, so insets animations are not dispatched on to
        // this view's children.
        super(0);
        this.callback = callback;
    }

    /**
     * Returns the cached wrapper or makes a new one. On API 30 and above it also stores a da2
     * built on the platform animation in the wrapper's a field.
     */
    public final fa2 getOrCreateAnimation(final WindowInsetsAnimation platformAnimation) {
        var animation = (fa2) windowInsetsAnimationMap.get(platformAnimation);
        if (animation == null) {
            animation = new fa2(0, null, 0L);
            if (Build.VERSION.SDK_INT >= 30) {
                animation.a = new da2(platformAnimation);
            }
            windowInsetsAnimationMap.put(platformAnimation, animation);
        }
        return animation;
    }

    @Override
    public void onPrepare(final WindowInsetsAnimation animation) {
        // Registers the animation; only the callback's presence is checked here.
        getOrCreateAnimation(animation);
        Objects.requireNonNull(callback);
    }

    @Override
    public WindowInsetsAnimation.Bounds onStart(final WindowInsetsAnimation animation, final WindowInsetsAnimation.Bounds bounds) {
        getOrCreateAnimation(animation);
        var compatBounds = new fo2(bounds);
        Objects.requireNonNull(callback);
        return da2.d(compatBounds);
    }

    @Override
    public WindowInsets onProgress(final WindowInsets insets, final List runningAnimations) {
        // The list and its read-only view are made once, then cleared and refilled on each call,
        // so the view always shows the latest wrappers.
        if (this.runningAnimations == null) {
            this.runningAnimations = new ArrayList<>(runningAnimations.size());
            this.unmodifiableRunningAnimations = Collections.unmodifiableList(this.runningAnimations);
        } else {
            this.runningAnimations.clear();
        }
        // Walks backwards, so the wrappers end up in reverse order: platform [A, B] gives [wrapper
        // B, wrapper A].
        for (int i = runningAnimations.size() - 1; i >= 0; i--) {
            var platformAnimation = (WindowInsetsAnimation) runningAnimations.get(i);
            var animation = getOrCreateAnimation(platformAnimation);
            animation.a(platformAnimation.getFraction());
            this.runningAnimations.add(animation);
        }
        var compatInsets = sa2.k(insets, null);
        var returnInsets = callback.a(compatInsets);
        return returnInsets.j();
    }

    @Override
    public void onEnd(final WindowInsetsAnimation animation) {
        getOrCreateAnimation(animation);
        Objects.requireNonNull(callback);
        // Removing the entry keeps finished animations out of the map; a later callback for the
        // same animation gets a fresh wrapper.
        windowInsetsAnimationMap.remove(animation);
    }
}
