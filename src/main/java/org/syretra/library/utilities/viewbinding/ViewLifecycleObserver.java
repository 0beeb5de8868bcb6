package org.syretra.library.utilities.viewbinding;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observes the fragment's view lifecycle owner and, for each new view lifecycle, registers an
 * observer that resets the property's value.
 */
public final class ViewLifecycleObserver implements Observer<LifecycleOwner> {


	public final FragmentViewLifecycleAwareProperty property;

	@Override
	public final void onChanged(LifecycleOwner result) {
		FragmentViewLifecycleAwareProperty this$0 = this.property;
		LifecycleOwner viewLifecycleOwner = result;
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		// A fresh observer per view lifecycle, so the destruction of each view resets the value.
		viewLifecycleOwner.getLifecycle().addObserver(new FragmentViewLifecycleAwareProperty$1$1(this$0));
	}


	public ViewLifecycleObserver(FragmentViewLifecycleAwareProperty property) {
		this.property = property;
	}

}
