package unnamed;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the first view while the list can scroll up and the second while it can scroll down, such
 * as the shadows at its top and bottom edge.
 */
public final class ScrollSynchronizer {

    private ScrollSynchronizer() {
    }

    public static void sync(AbsListView list, View firstView, View secondView) {
        firstView.setVisibility(list.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        secondView.setVisibility(list.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
    }
}
