package org.syretra.library.utilities.viewbinding;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/*
 * Observer of a view lifecycle that clears the property's value once that view lifecycle is destroyed.
 */
public final class FragmentViewLifecycleAwareProperty$1$1 implements DefaultLifecycleObserver {


    public final FragmentViewLifecycleAwareProperty property;

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Clearing here lets the setter for the next view pass its set-once check.
        this.property.value = null;
    }


    public FragmentViewLifecycleAwareProperty$1$1(FragmentViewLifecycleAwareProperty property) {
        this.property = property;
    }

    /**
     * The other callbacks need no action; only onDestroy resets the value.
     */
}
