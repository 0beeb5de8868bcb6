/*
 * Grid layout manager that sets its span count from the space available along its orientation
 * divided by a fixed column width. It starts with one span, and the first layout pass with a
 * positive width replaces it.
 */
package org.syretra.library.utilities.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class AutoFitGridLayoutManager extends GridLayoutManager {


	public int columnWidth;
	public boolean spanCountPending = true;

	public AutoFitGridLayoutManager(Context context, int columnWidth) {
		super(context, 1);
		Intrinsics.checkNotNullParameter(context, "context");
		// A non-positive width leaves columnWidth at 0, which turns off the span fitting in onLayoutChildren.
		if (columnWidth > 0 && columnWidth != this.columnWidth) {
			this.columnWidth = columnWidth;
			spanCountPending = true;
		}
	}

	@Override
	public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (spanCountPending && columnWidth > 0) {
			int totalSpace;
			if (getOrientation() == VERTICAL) {
				totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
			} else {
				totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
			}
			// Integer division rounds down, and max keeps at least one span. For example, 1080px
			// of space with 300px columns gives 3 spans, and 200px of space gives 1.
			int spanCount = Math.max(1, totalSpace / columnWidth);
			setSpanCount(spanCount);
			// After this the span is fixed, because only the constructor sets the flag again.
			spanCountPending = false;
		}
		super.onLayoutChildren(recycler, state);
	}
}
