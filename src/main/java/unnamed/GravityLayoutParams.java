/*
 * Margin layout params that add a gravity value. Gravity is read from the ActionBarLayout
 * styleable when inflated from XML, set to start and vertical center when sized in code, and
 * copied from another instance of the same type.
 */
package unnamed;

import androidx.appcompat.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public abstract class GravityLayoutParams extends ViewGroup.MarginLayoutParams{

	public int gravity = 0;

	public GravityLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);

		TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
		// index 0 holds the gravity attribute
		gravity = a.getInt(0, 0);

		// Returns the TypedArray for reuse, so it must come after the read.
		a.recycle();
	}


	public GravityLayoutParams(int width, int height) {
		super(width, height);
		gravity = Gravity.START | Gravity.CENTER_VERTICAL;
	}


	public GravityLayoutParams(ViewGroup.LayoutParams source) {
		// A generic source leaves gravity at 0.
		super(source);
	}

	/**
	 * Copy Constructor.
	 */
	public GravityLayoutParams(GravityLayoutParams source) {
		super(source);

		this.gravity = source.gravity;
	}

}
