/*
 * List adapter over a MenuBuilder's items that hides the expanded item: checkedPosition holds that
 * item's index, getCount drops one row and getItem shifts later positions past it. The list is
 * field j, read after calling j(), when includeHeader is set, and m() otherwise.
 * notifyDataSetChanged recomputes the hidden index before the base class notifies observers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuListAdapter extends BaseAdapter {
    public final int itemLayoutRes;
    public final LayoutInflater inflater;
    public final boolean includeHeader;
    public MenuBuilder menuBuilder;
    /**
     * -1 means no row is hidden.
     */
    public int checkedPosition = -1;
    public boolean checkboxesVisible;

    public MenuListAdapter(MenuBuilder menuBuilder, LayoutInflater inflater, boolean includeHeader, int itemLayout) {
        this.includeHeader = includeHeader;
        this.inflater = inflater;
        this.menuBuilder = menuBuilder;
        itemLayoutRes = itemLayout;
        // Computed here so getCount and getItem are right before the first notify.
        updateCheckedPosition();
    }

    /**
     * Finds the expanded item's index in the list from j; with no expanded item, or one not in
     * that list, the index becomes -1.
     */
    public final void updateCheckedPosition() {
        MenuBuilder menu = this.menuBuilder;
        MenuItemImpl expandedItem = menu.expandedItem;
        if (expandedItem != null) {
            menu.j();
            ArrayList<MenuItemImpl> items = menu.j;

            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItemImpl item = items.get(i);
                if (item == expandedItem) {
                    checkedPosition = i;
                    return;
                }
            }
        }

        checkedPosition = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items;
        if (includeHeader) {
            MenuBuilder menu = this.menuBuilder;
            menu.j();
            items = menu.j;
        } else {
            items = menuBuilder.m();
        }
        int currentCheckedPosition = checkedPosition;
        // With checkedPosition 2, positions 0 and 1 map straight through while position 2 reads
        // item 3, skipping the hidden one.
        if (currentCheckedPosition >= 0 && position >= currentCheckedPosition) {
            position++;
        }

        return items.get(position);
    }

    @Override
    public final int getCount() {
        ArrayList<MenuItemImpl> items;
        if (includeHeader) {
            MenuBuilder menu = this.menuBuilder;
            menu.j();
            items = menu.j;
        } else {
            items = menuBuilder.m();
        }
        if (checkedPosition < 0) {
            return items.size();
        } else {
            // Five items with one hidden give a count of 4.
            return items.size() - 1;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, parent, false);
        }

        MenuItemImpl item = getItem(position);
        int thisGroupId = item.groupId;
        // Row 0 compares with its own group, so it never gets a divider; later rows get one when
        // the group id changes and dividers are enabled.
        int previousGroupId = position - 1 >= 0 ? getItem(position - 1).groupId : thisGroupId;
        ((ListMenuItemView) convertView).setGroupDividerEnabled(menuBuilder.isGroupDividerEnabled()
                && thisGroupId != previousGroupId);
        ItemView itemView = (ItemView) convertView;
        if (checkboxesVisible) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }

        itemView.initialize(getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The hidden index must be current before the base class tells views to re-read the count
        // and items.
        updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
