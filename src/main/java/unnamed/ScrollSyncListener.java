/*
 * Scroll listener that passes the list and its two stored views to ScrollSynchronizer.sync on
 * every scroll callback and ignores scroll-state changes.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

public final class ScrollSyncListener implements AbsListView.OnScrollListener {
    public final View firstView;
    public final View secondView;

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // The position and count arguments are not used; sync receives only the list and the two
        // views.
        ScrollSynchronizer.sync(absListView, this.firstView, this.secondView);
    }

    public ScrollSyncListener(View view, View view2) {
        this.firstView = view;
        this.secondView = view2;
    }
}
