/*
 * Layout parameters for a LinearLayout child that add an animation mode, an optional divider
 * holder and an optional interpolator. Every constructor except the attribute one leaves the mode
 * at 1, with no divider or interpolator. The attribute constructor reads all three from the styled
 * attributes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public final class AnimatedLayoutParams extends LinearLayout.LayoutParams {
    public int animationMode;
    public RectPair divider;
    public Interpolator interpolator;

    public AnimatedLayoutParams() {
        super(-1, -2);
        this.animationMode = 1;
    }

    public AnimatedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationMode = 1;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableArrays.LAYOUT_PARAMS);
        // An absent attribute gives 0 here, replacing the 1 set just above.
        this.animationMode = typedArray.getInt(1, 0);
        this.divider = typedArray.getInt(0, 0) == 1 ? new RectPair() : null;
        if(typedArray.hasValue(2)) {
            this.interpolator = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(2, 0));
        }
        // Recycled only after the last read, because the array must not be read once recycled.
        typedArray.recycle();
    }

    public AnimatedLayoutParams(LinearLayout.LayoutParams params) {
        super(params);
        this.animationMode = 1;
    }

    public AnimatedLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
        this.animationMode = 1;
    }

    public AnimatedLayoutParams(ViewGroup.MarginLayoutParams params) {
        super(params);
        this.animationMode = 1;
    }
}
