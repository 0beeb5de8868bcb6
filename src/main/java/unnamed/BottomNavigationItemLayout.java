/*
 * Navigation bar item view that gives its superclass the bottom-navigation item layout and default
 * margin resources, which the superclass uses to inflate and space each item.
 */
package unnamed;

import com.google.android.material.navigation.NavigationBarItemView;
import android.content.Context;

public final class BottomNavigationItemLayout extends NavigationBarItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return org.syretra.app.teloz.R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return org.syretra.app.teloz.R.layout.design_bottom_navigation_item;
    }

    public BottomNavigationItemLayout(Context context) {
        super(context);
    }
}
