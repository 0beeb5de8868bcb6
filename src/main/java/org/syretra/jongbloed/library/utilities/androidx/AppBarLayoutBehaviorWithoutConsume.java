/*
 * App bar behavior that lets the AppBarLayout react to a nested pre-scroll while reporting none of
 * the vertical distance as consumed. The scrolling child therefore still scrolls by the full dy.
 */
package org.syretra.jongbloed.library.utilities.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarLayoutBehaviorWithoutConsume extends AppBarLayout.Behavior {

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // Restore the vertical consumption so the scroll is still passed on
        int tempConsumed = consumed[1];
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        // Any horizontal consumption set by super is kept; only consumed[1] is put back.
        consumed[1] = tempConsumed;
    }

    public AppBarLayoutBehaviorWithoutConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
