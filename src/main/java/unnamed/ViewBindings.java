/*
 * Bundles the views of one Bible-text layout, found by the caller and passed in, with an int kind
 * passed through unchanged. Every view is typed as plain View, so a caller must cast to reach
 * anything more specific.
 */
package unnamed;

import android.view.View;

/**
 * The views of view_bibletext.
 */
public final class ViewBindings {

    public final View root;
    public final View copyrightButton;
    public final View loading;
    public final View scrollViewContent;
    public final View scrollView;
    public final View text;
    public final int kind;

    public ViewBindings(View root, View copyrightButton, View loading, View scrollViewContent, View scrollView,
                        View text, int kind) {
        this.root = root;
        this.copyrightButton = copyrightButton;
        this.loading = loading;
        this.scrollViewContent = scrollViewContent;
        this.scrollView = scrollView;
        this.text = text;
        this.kind = kind;
    }
}
