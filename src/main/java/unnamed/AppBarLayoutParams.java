/*
 * Layout parameters for children of a LinearLayoutCompat-based container, adding scroll, collapse
 * and flag fields that a parent layout can read per child; the constructors route through the base
 * class, and only isExcluded is carried over by the same-type copy constructor.
 */
package unnamed;

import androidx.appcompat.widget.LinearLayoutCompat;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class AppBarLayoutParams extends LinearLayoutCompat.LayoutParams {
    public int scrollFlags;
    public int collapseMode;
    public boolean isCollapsible;
    public boolean isExcluded;
    public boolean isPinned;
    public boolean isExpandable;

    public AppBarLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AppBarLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public AppBarLayoutParams(AppBarLayoutParams layoutParams) {
        super(layoutParams);
        this.isExcluded = layoutParams.isExcluded;
    }

    public AppBarLayoutParams() {
        // Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT, so the default child wraps its
        // content in width and height.
        super(-2, -2);
        this.isExcluded = false;
    }
}
