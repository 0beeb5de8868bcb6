package org.syretra.library.utilities.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import unnamed.ch1;
import unnamed.ih1;
import unnamed.o90;

public final class AutoFitGridLayoutManager extends GridLayoutManager {


	public int columnWidth;
	public boolean spanCountPending = true;

	public AutoFitGridLayoutManager(Context context, int columnWidth) {
		super(context);
		o90.g0(context, "context");
		// A non-positive width leaves columnWidth at 0, which turns off the span fitting in h0.
		if (columnWidth > 0 && columnWidth != this.columnWidth) {
			this.columnWidth = columnWidth;
			spanCountPending = true;
		}
	}

	@Override
	public final void h0(ch1 recycler, ih1 state) {
		if (spanCountPending && columnWidth > 0) {
			int totalSpace;
			if (r == 1) {
				totalSpace = p - L() - K();
			} else {
				totalSpace = q - M() - J();
			}
			// Integer division floors, so 1000 px of space with 300 px columns gives 3. A space
			// narrower than one column still gives 1.
			int spanCount = Math.max(1, totalSpace / columnWidth);
			x1(spanCount);
			// Computed only once; nothing shown sets the flag again, so later size changes keep
			// this span count.
			spanCountPending = false;
		}
		super.h0(recycler, state);
	}
}
