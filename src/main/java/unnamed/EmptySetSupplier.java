/*
 * Two shared suppliers chosen by kind: EMPTY_SET yields Collections.emptySet(), and NULL_SUPPLIER
 * yields null.
 */
package unnamed;

import java.util.Collections;

public final class EmptySetSupplier implements ValueSupplier {
    public static final EmptySetSupplier EMPTY_SET = new EmptySetSupplier(0);
    public static final EmptySetSupplier NULL_SUPPLIER = new EmptySetSupplier(1);
    /**
     * 0 selects the empty set; any other value returns null.
     */
    public final int kind;

    public EmptySetSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return Collections.emptySet();
            default:
                // Reads LazyValue so that its class is initialised
                final ValueTransform transform = LazyValue.DEFAULT_TRANSFORM;
                return null;
        }
    }
}
