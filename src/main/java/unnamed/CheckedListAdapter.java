/*
 * Array adapter for a dialog's multi-choice list. As each row view is built, it marks the row
 * checked in the list view when the owning dialog parameters flag that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class CheckedListAdapter extends ArrayAdapter {
    public final DialogParams owner;
    public final AlertController$RecycleListView listView;

    public CheckedListAdapter(DialogParams owner, Context context, int resource, CharSequence[] items, AlertController$RecycleListView listView) {
        super(context, resource, 16908308, items);
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        boolean[] checkedItems = this.owner.checkedItems;
        // Only ever sets rows checked, never clears them, and a non-null checkedItems must cover
        // every position the adapter shows.
        if(checkedItems != null && checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return view;
    }
}
