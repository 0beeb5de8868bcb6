package unnamed;

import androidx.transition.Transition;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Transition listener that, when the transition ends, hides a single view
 * and makes a set of other views visible.
 */
public final class VisibilitySwap implements Transition.TransitionListener {

    public final View view;
    /**
     * A raw list: every element must be a View or onTransitionEnd throws ClassCastException.
     */
    public final ArrayList views;

    public VisibilitySwap(@NonNull View view, @NonNull ArrayList views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) { }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {  }

    @Override
    public void onTransitionPause(@NonNull Transition transition) { }

    @Override
    public void onTransitionResume(@NonNull Transition transition) { }

    /**
     * The listener removes itself first, so the swap runs once for this transition.
     */
    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        // Remove the listener from this transition
        transition.removeListener(this);

        // Make the singleton view invisible
        view.setVisibility(View.GONE);

        // Make the other views visible
        int size = this.views.size();
        // The size is read once, so the list must not change while the loop runs.
        for(int i = 0; i < size; ++i) {
            View v = (View)this.views.get(i);
            v.setVisibility(View.VISIBLE);
        }
    }
}
