/*
 * Holds the views of the main activity layout: a coordinator root with an app bar, a content
 * frame, bottom navigation tabs and a nested toolbar binding.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The views of activity_main_new.
 */
public final class MainBinding {

    public final CoordinatorLayout root;
    public final AppBarLayout appBarLayout;
    public final FrameLayout content;
    public final BottomNavigationView tabs;
    /**
     * The toolbar has a binding of its own, so its views are reached through this field.
     */
    public final ToolbarBinding toolbar;

    public MainBinding(CoordinatorLayout root, AppBarLayout appBarLayout, FrameLayout content, BottomNavigationView tabs, ToolbarBinding toolbar) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.content = content;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }
}
