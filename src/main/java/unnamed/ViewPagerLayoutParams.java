/*
 * Layout parameters for ViewPager children. The no-argument form fills the parent in both
 * directions. The XML form reads only gravity and defaults it to TOP.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerLayoutParams extends ViewGroup.LayoutParams {

	public int position;

	/**
	 * Starts at 0 until the pager assigns a width.
	 */
	public float widthFactor = 0.0f;

	public boolean needsMeasure;

	public int gravity;

	public boolean isDecor;

	public ViewPagerLayoutParams() {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public ViewPagerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, ViewPager.r0);
		this.gravity = a.getInteger(0, Gravity.TOP);
		// The TypedArray is recycled only after gravity is read, since it must not be used once
		// recycled.
		a.recycle();
	}
}
