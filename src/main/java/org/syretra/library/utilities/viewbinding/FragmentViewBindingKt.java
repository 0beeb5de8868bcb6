package org.syretra.library.utilities.viewbinding;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;

/**
 * Creates a property delegate whose value is scoped to the fragment's view lifecycle.
 */
public abstract class FragmentViewBindingKt {
    /**
     * Each call creates a separate delegate with its own observer registered on the fragment.
     */
    public static final <T> ReadWriteProperty<Fragment, T> viewLifecycleAwareProperty(Fragment $this$viewLifecycleAwareProperty) {
        Intrinsics.checkNotNullParameter($this$viewLifecycleAwareProperty, "<this>");
        return new FragmentViewLifecycleAwareProperty<>($this$viewLifecycleAwareProperty);
    }

}
