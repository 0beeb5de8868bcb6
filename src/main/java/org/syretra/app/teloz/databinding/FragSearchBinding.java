package org.syretra.app.teloz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.syretra.app.teloz.R;
import org.syretra.library.utilities.widget.ViewAnimatorCompat;

import unnamed.EmptyStateView;

/**
 * The views of frag_search, as view binding makes them.
 */
public final class FragSearchBinding {
    private final ViewAnimatorCompat rootView;
    public final EmptyStateView empty;
    public final TextView searchProgress;
    public final Button searchQuickStart;
    public final ExpandableListView searchResults;
    public final ViewAnimatorCompat viewSwitcher;

    private FragSearchBinding(ViewAnimatorCompat rootView, EmptyStateView empty, TextView searchProgress,
                              Button searchQuickStart, ExpandableListView searchResults, ViewAnimatorCompat viewSwitcher) {
        this.rootView = rootView;
        this.empty = empty;
        this.searchProgress = searchProgress;
        this.searchQuickStart = searchQuickStart;
        this.searchResults = searchResults;
        this.viewSwitcher = viewSwitcher;
    }

    public ViewAnimatorCompat getRoot() {
        return rootView;
    }

    public static FragSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView when asked gives one path for both
        // cases; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.frag_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragSearchBinding bind(View rootView) {
        // The cast throws ClassCastException unless the given view is a ViewAnimatorCompat, and
        // findViewById returns null for an id absent below it, so a field can be null rather than
        // failing here.
        ViewAnimatorCompat root = (ViewAnimatorCompat) rootView;
        return new FragSearchBinding(root, rootView.findViewById(R.id.empty), rootView.findViewById(R.id.search_progress),
                rootView.findViewById(R.id.search_quick_start), rootView.findViewById(R.id.search_results), root);
    }
}
