package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder of MultiItemAdapter, which remembers the ViewHolderAdapter that made it.
 */
public class ViewHolderBase extends RecyclerView.ViewHolder {
    public ViewHolderAdapter binder;

    public ViewHolderBase(View itemView) {
        super(itemView);
    }
}
