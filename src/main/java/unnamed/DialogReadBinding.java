/*
 * Holds typed references to four views, set once by the constructor, so callers reach the root,
 * app bar, verse text and toolbar as final fields instead of looking them up.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import org.syretra.jongbloed.library.read.BottomSheetClipView;
import org.syretra.jongbloed.library.view.BibleTextView;

/**
 * The views of dialog_read.
 */
public final class DialogReadBinding {

    public final BottomSheetClipView root;
    public final AppBarLayout appBarLayout;
    public final BibleTextView text;
    public final MaterialToolbar toolbar;

    /**
     * Takes the views in field order. Nothing here checks that they come from one inflated layout.
     */
    public DialogReadBinding(BottomSheetClipView root, AppBarLayout appBarLayout, BibleTextView text, MaterialToolbar toolbar) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.text = text;
        this.toolbar = toolbar;
    }
}
