/*
 * Deferred task that refreshes a dialog's scroll indicators for two given views, using the
 * dialog's scroll view or its list view depending on the mode.
 */
package unnamed;

import android.view.View;

public final class ViewPairRunnable implements Runnable {
	public final int mode;
	public final DialogController owner;
	public final View viewA;
	public final View viewB;

	public ViewPairRunnable(DialogController controller, View view, View view2, int i) {
		this.mode = i;
		this.owner = controller;
		this.viewA = view;
		this.viewB = view2;
	}

	@Override
	public final void run() {
		// Mode 0 picks the scroll view; any other value picks the list view.
		switch (this.mode) {
			case 0:
				DialogController.updateScrollIndicators(this.owner.scrollView, this.viewA, this.viewB);
				break;
			default:
				DialogController.updateScrollIndicators(this.owner.listView, this.viewA, this.viewB);
				break;
		}
	}
}
