/*
 * Keeps a process-wide set of weak references to delegates, guarded by one shared lock. It
 * declares the lifecycle, theme, title, content and action-mode hooks that a concrete delegate
 * implements. Removing a delegate also prunes entries whose referents have been collected.
 */
package unnamed;

import androidx.collection.ArraySet;
import androidx.appcompat.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppCompatDelegateBase {

	/**
	 * Entries are WeakReference objects rather than delegates, so membership here does not keep a
	 * delegate alive.
	 */
	public static final ArraySet activeDelegates = new ArraySet(0);
	public static final Object lock = new Object();

	/** Removes the given delegate and every delegate that has already been collected. */
	public static void removeActiveDelegate(final AppCompatDelegateBase delegate) {

		// ArraySet is not thread-safe, so the iteration and its removals run while holding the
		// shared lock.
		synchronized (lock) {

			final Iterator iterator = activeDelegates.iterator();

			while (iterator.hasNext()) {
				final AppCompatDelegateBase active = (AppCompatDelegateBase) ((WeakReference) iterator.next()).get();
				// Entries pointing at another live delegate are kept. A match, or a cleared
				// reference returning null, falls through to removal.
				if (active != delegate && active != null) {
					continue;
				}

				iterator.remove();
			}
		}
	}

	public abstract void setContentView(final View view, final ViewGroup.LayoutParams params);

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void onPostCreate();

	public abstract boolean requestFeature(final int featureId);

	public abstract void setTheme(final int themeId);

	public abstract void initView(final View view);

	public abstract void addContentView(final View view, final ViewGroup.LayoutParams params);

	public abstract void setTitle(final CharSequence title);

	public abstract ActionMode startActionMode(final ActionMode.Callback callback);
}
