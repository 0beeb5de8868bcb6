/*
 * Holds a browse-buttons layout's root and its backward and forward image buttons, as found by the
 * caller; the class only stores them.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The views of view_browse_buttons.
 */
public final class ViewBrowseButtonsBinding {

    public final View root;
    public final AppCompatImageButton backward;
    public final AppCompatImageButton forward;

    public ViewBrowseButtonsBinding(View root, AppCompatImageButton backward, AppCompatImageButton forward) {
        this.root = root;
        this.backward = backward;
        this.forward = forward;
    }
}
