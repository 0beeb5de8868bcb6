/*
 * Shared base for popup menus. It measures the widest row of a list adapter, checks whether a menu
 * has any visible icons, and turns a click on a list row into a menu item action. Subclasses
 * supply anchoring, placement and display through the abstract setters, while the presenter
 * callbacks here do nothing or return fixed values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopup implements ShowableListMenu, MenuPresenter, AdapterView.OnItemClickListener {
	public Rect epicenterBounds;

	/**
	 * Measures each row without constraints and returns the largest width, capped at maxWidth.
	 * With rows of 80, 120 and 95 and a max of 200, the result is 120; a row of 250 makes it
	 * return 200 at once.
	 */
	public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxWidth) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int count = listAdapter.getCount();
		FrameLayout itemHolder = null;
		View itemView = null;
		int itemType = 0;
		int width = 0;

		for (int i = 0; i < count; i++) {
			int positionType = listAdapter.getItemViewType(i);
			// A row view is reused only between rows of the same view type; a change of type
			// forces a new view.
			if (positionType != itemType) {
				itemType = positionType;
				itemView = null;
			}
			// A single throwaway parent is created lazily, so an empty adapter creates none and
			// returns 0.
			if (itemHolder == null) {
				itemHolder = new FrameLayout(context);
			}
			itemView = listAdapter.getView(i, itemView, itemHolder);
			itemView.measure(widthMeasureSpec, heightMeasureSpec);

			int w = itemView.getMeasuredWidth();
			if (w >= maxWidth) {
				return maxWidth;
			}
			if (w > width) {
				width = w;
			}
		}

		return width;
	}

	public static boolean hasVisibleIconItems(MenuBuilder menu) {
		int count = menu.size();
		boolean hasVisibleIcons = false;
		for (int i = 0; i < count; i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible() && item.getIcon() != null) {
				hasVisibleIcons = true;
				break;
			}
		}
		return hasVisibleIcons;
	}

	public abstract void setAnchorView(View anchorView);

	public abstract void setForceShowIcon(boolean forceShowIcon);

	public abstract void setGravity(int gravity);

	public abstract void setHorizontalOffset(int x);

	public abstract void setMenu(MenuBuilder menu);

	public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

	public abstract void setShowTitle(boolean showTitle);

	public abstract void setVerticalOffset(int y);

	@Override
	public final boolean collapseItem(MenuItemImpl menuItem) {
		return false;
	}

	@Override
	public final boolean expandItem(MenuItemImpl menuItem) {
		return false;
	}

	@Override
	public final int getPositionFlag() {
		return 0;
	}

	@Override
	public final void initMenu(Context context, MenuBuilder menu) {
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long j) {
		// The row adapter may be wrapped by a header adapter, so the underlying MenuListAdapter is
		// unwrapped to reach its menu.
		Adapter adapter = (ListAdapter) adapterView.getAdapter();
		MenuListAdapter listAdapter;
		if (adapter instanceof HeaderViewListAdapter) {
			listAdapter = (MenuListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		} else {
			listAdapter = (MenuListAdapter) adapter;
		}
		// The item is taken from the outer adapter at the clicked position. Cascading popups pass
		// flag 4, and others pass 0.
		listAdapter.menuBuilder.performItemAction(
				(MenuItem) adapter.getItem(position),
				this,
				(this instanceof CascadingMenuPopup) ? 4 : 0
		);
	}
}
