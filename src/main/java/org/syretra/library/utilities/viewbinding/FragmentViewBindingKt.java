package org.syretra.library.utilities.viewbinding;

import unnamed.jf0;
import unnamed.o90;
import unnamed.sf1;

/**
 * Creates a property delegate whose value is scoped to the fragment's view lifecycle.
 */
public abstract class FragmentViewBindingKt {
    /**
     * Each call creates a separate delegate with its own observer registered on the fragment.
     */
    public static final sf1 viewLifecycleAwareProperty(jf0 $this$viewLifecycleAwareProperty) {
        o90.g0($this$viewLifecycleAwareProperty, "<this>");
        return new FragmentViewLifecycleAwareProperty<>($this$viewLifecycleAwareProperty);
    }

}
