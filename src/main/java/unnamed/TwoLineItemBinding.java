/*
 * Holds the three views of a two-line checkable row, found by the caller and passed in: the
 * checkable root layout and its title and subtitle text views.
 */
package unnamed;

import android.widget.TextView;

import org.syretra.library.utilities.widget.CheckableLinearLayout;

/**
 * The views of ui_material_two_line_item, as view binding makes them.
 */
public final class TwoLineItemBinding {
    public final CheckableLinearLayout root;
    public final TextView title;
    public final TextView subtitle;

    public TwoLineItemBinding(CheckableLinearLayout root, TextView title, TextView subtitle) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
    }
}
