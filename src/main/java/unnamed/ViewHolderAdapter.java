package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

/**
 * Makes and binds the rows of one kind of item in a MultiItemAdapter.
 */
public abstract class ViewHolderAdapter {

    public abstract ViewHolderBase onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent);

    public abstract void onBindViewHolder(Object item, ViewHolderBase holder);

    public abstract boolean isForViewType(Object item);

    /**
     * Whether two items are the same thing, their contents aside; equality by default.
     */
    public boolean areItemsTheSame(Object itemA, Object itemB) {
        return Intrinsics.areEqual(itemA, itemB);
    }

    /**
     * The stable id of the item; -1 for none.
     */
    public long getItemId(Object item) {
        return -1;
    }
}
