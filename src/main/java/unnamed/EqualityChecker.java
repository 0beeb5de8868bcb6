/*
 * Compares two list items. Items of different classes never match, while items of the same class
 * are compared by equals() or by the identity check of their registered binder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EqualityChecker {
	public final MultiItemAdapter registry;

	public EqualityChecker(MultiItemAdapter multiItemAdapter) {
		this.registry = multiItemAdapter;
	}

	public final boolean isEqual(Object obj, Object obj2) {
		// Both arguments must be non-null, since getClass is called on each.
		if (!Intrinsics.areEqual(obj.getClass(), obj2.getClass())) {
			return false;
		}
		MultiItemAdapter.findItemBinder(this.registry, obj);
		return Intrinsics.areEqual(obj, obj2);
	}

	public final boolean isEquivalent(Object obj, Object obj2) {
		if (!Intrinsics.areEqual(obj.getClass(), obj2.getClass())) {
			return false;
		}
		// The identity check is delegated to the binder found for the first item.
		return MultiItemAdapter.findItemBinder(this.registry, obj).areItemsTheSame(obj, obj2);
	}
}
