package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps the end of the text of a ReadDialogFragment reachable while its sheet is dragged: the part
 * of the sheet below the screen becomes bottom padding.
 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final ReadDialogFragment fragment;
    public final View sheet;

    public SheetStateCallback(ReadDialogFragment fragment, View sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        fragment.applyBottomPadding(sheet.getTop());
    }
}
