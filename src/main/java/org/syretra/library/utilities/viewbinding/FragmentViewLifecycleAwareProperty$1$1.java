package org.syretra.library.utilities.viewbinding;

import unnamed.r20;
import unnamed.ss0;

/*
 * Observer of a view lifecycle that clears the property's value once that view lifecycle is destroyed.
 */
public final class FragmentViewLifecycleAwareProperty$1$1 implements r20 {


    public final FragmentViewLifecycleAwareProperty property;

    @Override
    public final void e(ss0 owner) {
        // Clearing here lets the setter for the next view pass its set-once check.
        this.property.value = null;
    }


    public FragmentViewLifecycleAwareProperty$1$1(FragmentViewLifecycleAwareProperty property) {
        this.property = property;
    }

    /**
     * The other callbacks need no action; only e resets the value.
     */
    @Override
    public final void a() {}

    @Override
    public final void b() {}

    @Override
    public final void f() {}

    @Override
    public final void g() {}

    @Override
    public final void i() {}
}
