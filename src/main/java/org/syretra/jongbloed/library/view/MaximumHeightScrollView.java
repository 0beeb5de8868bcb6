/*
 * ScrollView whose height never exceeds maxHeight, which is 96dp by default or the dimension given
 * by its first styleable attribute.
 */
package org.syretra.jongbloed.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import org.syretra.app.teloz.R;

public class MaximumHeightScrollView extends ScrollView {

    /**
     * Converted with the system display metrics, not the context's.
     */
    public int maxHeight = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 96f, Resources.getSystem().getDisplayMetrics());

    public MaximumHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaximumHeightScrollView, 0, 0);
        // getDimension returns pixels as a float, and the cast truncates them.
        maxHeight = (int) a.getDimension(0, maxHeight);
        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Never grow taller than maxHeight
        int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        // The parent's height spec is replaced, not combined, so maxHeight alone bounds the
        // measured height.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
