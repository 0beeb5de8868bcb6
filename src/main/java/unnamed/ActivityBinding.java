package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Redraws the rows of a list when the activated (selected) row changed.
 */
public final class ActivityBinding {
    public final RecyclerView.Adapter<?> adapter;

    public ActivityBinding(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public final void setActivated(boolean changed) {
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }
}
