/*
 * Both resource-based animation setters route through getAnimationScale, which reads the setting
 * on each call, so a changed setting applies the next time an animation is set;
 * setDisplayedChildById turns a view id into a child index.
 */
package org.syretra.library.utilities.widget;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ViewAnimator whose resource-loaded in and out animations have their durations multiplied by
 * the system's animator duration scale.
 */
public final class ViewAnimatorCompat extends ViewAnimator {

    public ViewAnimatorCompat(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setInAnimation(@NotNull Context context, int resourceId) {
        final Animation animation = AnimationUtils.loadAnimation(context, resourceId);
        // With a scale of 0.5, a 300 ms animation becomes 150 ms; a scale of 0 makes it instant.
        animation.scaleCurrentDuration(getAnimationScale());
        setInAnimation(animation);
    }


    @Override
    public final void setOutAnimation(@NotNull Context context, int resourceId) {
        final Animation animation = AnimationUtils.loadAnimation(context, resourceId);
        animation.scaleCurrentDuration(getAnimationScale());
        setOutAnimation(animation);
    }


    /**
     * Shows the child with the given id.
     */
    public final void setDisplayedChildById(int id) {
        // The id must belong to a direct child, because indexOfChild only looks at direct
        // children.
        setDisplayedChild(indexOfChild(findViewById(id)));
    }

    private float getAnimationScale() {
        Context context = getContext();
        // Falls back to 1.0, meaning no scaling, when the setting is absent.
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
    }
}
