package unnamed;

import android.view.View;

import org.syretra.teloz.read.BrowseButtonsView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Object owner;
    public final int kind;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // kind 0 holds a ReadDialogFragment, any other kind a BrowseButtonsView
        if (this.kind != 0) {
            BrowseButtonsView browseButtonsView = (BrowseButtonsView)this.owner;
            browseButtonsView.showAnimator = null;
            browseButtonsView.hideAnimator = null;
            return;
        }
        ReadDialogFragment readDialogFragment = (ReadDialogFragment)this.owner;
        ReadDialogCompanion companion = ReadDialogFragment.CREATOR;
        // The new top is the sheet's place before BottomSheetBehavior offsets it; the previous top
        // is where the sheet stands.
        readDialogFragment.applyBottomPadding(oldTop);
    }

    /**
     * The kind decides the owner's cast, so a mismatched owner throws ClassCastException on the
     * first layout change.
     */
    public LayoutChangeListener(Object object, int n) {
        this.kind = n;
        this.owner = object;
    }
}
