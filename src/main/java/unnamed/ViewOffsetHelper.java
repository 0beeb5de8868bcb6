/*
 * Holds a view at a chosen offset from its recorded layout position.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import android.view.View;

public final class ViewOffsetHelper{
    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        // Moves by the wanted offset minus the current one. For example, layoutTop 100, current
        // top 110 and offsetTop 30 give a move of 20, and a second call moves by 0.
        ViewCompat.offsetTopAndBottom(this.view, this.offsetTop - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, this.offsetLeft - (this.view.getLeft() - this.layoutLeft));
    }
}
