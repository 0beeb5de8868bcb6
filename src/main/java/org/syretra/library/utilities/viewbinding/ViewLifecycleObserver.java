package org.syretra.library.utilities.viewbinding;

import unnamed.l61;
import unnamed.o90;
import unnamed.ss0;

/**
 * Observes the fragment's view lifecycle owner and, for each new view lifecycle, registers an
 * observer that resets the property's value.
 */
public final class ViewLifecycleObserver implements l61 {


	public final FragmentViewLifecycleAwareProperty property;

	@Override
	public final void g(Object result) {
		FragmentViewLifecycleAwareProperty this$0 = this.property;
		// The result is cast without a check, so a value that is not an ss0 throws
		// ClassCastException.
		ss0 viewLifecycleOwner = (ss0) result;
		o90.g0(this$0, "this$0");
		// A fresh observer per view lifecycle, so the destruction of each view resets the value.
		viewLifecycleOwner.v().a(new FragmentViewLifecycleAwareProperty$1$1(this$0));
	}


	public ViewLifecycleObserver(FragmentViewLifecycleAwareProperty property) {
		this.property = property;
	}

}
