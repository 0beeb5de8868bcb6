/*
 * Forwards window insets to a callback as a compat wrapper. Below API 30 it first applies the
 * insets to the host view through a legacy helper. Insets equal to the last stored ones go
 * straight to the callback there. Otherwise the insets are stored, the callback runs, and below
 * API 30 another apply pass is requested for the view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {

	public final View hostView;
	public final InsetsCallback callback;
	public InsetsWrapper lastInsets;

	public WindowInsetsApplier(final View hostView, final InsetsCallback callback) {
		this.hostView = hostView;
		this.callback = callback;
		this.lastInsets = null;
	}

	@Override
	public final WindowInsets onApplyWindowInsets(final View view, final WindowInsets insets) {

		final InsetsWrapper compat = InsetsWrapper.toCompat(insets, view);
		final int sdkInt = Build.VERSION.SDK_INT;

		if (sdkInt < 30) {
			InsetsCompatHelper.applyInsetsLegacy(insets, this.hostView);

			// A repeat of the stored insets returns here without storing or requesting again. This
			// ends the cycle started by the re-request below.
			if (compat.equals(this.lastInsets)) {
				return this.callback.onApplyInsets(view, compat).toWindowInsets();
			}
		}

		this.lastInsets = compat;
		final InsetsWrapper returnInsets = this.callback.onApplyInsets(view, compat);

		if (sdkInt >= 30) {
			return returnInsets.toWindowInsets();
		}

		final WeakHashMap views = ViewCompatRegistry.views;
		// Below API 30 the view is asked to apply its insets again.
		ViewTagStore.requestApplyInsets(view);
		return returnInsets.toWindowInsets();
	}
}
