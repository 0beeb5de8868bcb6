package org.syretra.library.utilities.viewbinding;

import unnamed.jf0;
import unnamed.lr0;
import unnamed.o90;
import unnamed.rs0;
import unnamed.sf1;

/**
 * Property delegate scoped to the view lifecycle of a fragment: the held value is cleared whenever
 * the fragment's view lifecycle is destroyed, so it can be set again for the next view.
 */
final class FragmentViewLifecycleAwareProperty<T> implements sf1, rs0 {
	/**
	 * Internal property that holds value.
	 */
	public Object value;

	@Override
	public final void c(Object thisRef, lr0 property, Object value) {
		o90.g0(thisRef, "thisRef");
		o90.g0(property, "property");
		// A second set before the view is destroyed throws. Setting null leaves the slot empty, so
		// a later set still passes.
		if (this.value != null) {
			throw new IllegalStateException("Property can only be set once between first setting "
					.toString() + "it and onDestroyView()");
		}

		this.value = value;
	}

	@Override
	public final Object d(Object thisRef, lr0 property) {
		o90.g0(thisRef, "thisRef");
		o90.g0(property, "property");
		Object obj = value;
		// The value is handed to o90.e0 before it is returned.
		o90.e0(obj);
		return obj;
	}

	/**
	 * Registration happens once per delegate here; the observer then clears the value for each
	 * later view.
	 */
	public FragmentViewLifecycleAwareProperty(jf0 fragment) {
		o90.g0(fragment, "fragment");
		fragment.k0.e(fragment, new ViewLifecycleObserver(this));
	}

}
