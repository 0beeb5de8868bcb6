package org.syretra.library.utilities.viewbinding;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Property delegate scoped to the view lifecycle of a fragment: the held value is cleared whenever
 * the fragment's view lifecycle is destroyed, so it can be set again for the next view.
 */
final class FragmentViewLifecycleAwareProperty<T> implements ReadWriteProperty<Fragment, T> {
	/**
	 * Internal property that holds value.
	 */
	public Object value;

	@Override
	public final void setValue(Fragment thisRef, KProperty<?> property, T value) {
		Intrinsics.checkNotNullParameter(thisRef, "thisRef");
		Intrinsics.checkNotNullParameter(property, "property");
		// A second set before the view is destroyed throws. Setting null leaves the slot empty, so
		// a later set still passes.
		if (this.value != null) {
			throw new IllegalStateException("Property can only be set once between first setting "
					.toString() + "it and onDestroyView()");
		}

		this.value = value;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final T getValue(Fragment thisRef, KProperty<?> property) {
		Intrinsics.checkNotNullParameter(thisRef, "thisRef");
		Intrinsics.checkNotNullParameter(property, "property");
		Object obj = value;
		// The value is handed to Intrinsics.checkNotNull before it is returned.
		Intrinsics.checkNotNull(obj);
		return (T) obj;
	}

	/**
	 * Registration happens once per delegate here; the observer then clears the value for each
	 * later view.
	 */
	public FragmentViewLifecycleAwareProperty(Fragment fragment) {
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		fragment.getViewLifecycleOwnerLiveData().observe(fragment, new ViewLifecycleObserver(this));
	}

}
