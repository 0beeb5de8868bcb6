package org.syretra.library.utilities.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import org.syretra.app.teloz.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension of RecyclerView that keeps track of what the developer initially defined their
 * [overScrollMode] to be. When set to "ifContentScrolls" the RecyclerView will automatically switch
 * between always and never depending on whether its content scrolls. If on the other hand the
 * overScrollMode should be set to never or always, it will not modify the overScrollMode parameter.
 */
public final class OverscrollIfContentScrollsRecyclerView extends RecyclerView {


	/**
	 * Remembers whether the developer had intended the overscrollMode to be ifContentScrolls.
	 */
	public Boolean overscrollWasAlways;

	/**
	 * Needed to prevent this class to respond to its own setting of the overScrollingMode.
	 */
	public boolean ignoreOverscrollChange;

	public OverscrollIfContentScrollsRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.recyclerViewStyle);
		Intrinsics.checkNotNullParameter(context, "context");
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// If setOverScrollMode has not recorded a choice yet, the mode present at the first layout
		// is taken as the intended one.
		if (overscrollWasAlways == null) {
			overscrollWasAlways = getOverScrollMode() == OVER_SCROLL_IF_CONTENT_SCROLLS;
		}

		// Only the ifContentScrolls choice is adapted; ALWAYS or NEVER chosen by the developer are
		// left untouched.
		if (Intrinsics.areEqual(overscrollWasAlways, Boolean.TRUE)) {
			// Content counts as scrolling when its range exceeds the view's size on either axis.
			// This is checked again on every layout.
			boolean verticalScrolls = computeVerticalScrollRange() > getHeight();
			boolean horizontalScrolls = computeHorizontalScrollRange() > getWidth();

			// Set immediately before the call, so the override keeps the remembered choice; the
			// override clears it again.
			ignoreOverscrollChange = true;
			setOverScrollMode(verticalScrolls || horizontalScrolls ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void setOverScrollMode(int mode) {
		if (!ignoreOverscrollChange) {
			overscrollWasAlways = mode == OVER_SCROLL_IF_CONTENT_SCROLLS;
		} else {
			// Consumes the flag from onLayout, so the next outside call is recorded again.
			ignoreOverscrollChange = false;
		}

		// Every mode is passed on to RecyclerView, whether it comes from inside or outside.
		super.setOverScrollMode(mode);
	}
}
