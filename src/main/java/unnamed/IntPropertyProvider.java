/*
 * Supplies ConfigFlagValues.INT_PROPERTY as an Integer. The long is cast down to int, so its high
 * 32 bits are dropped, and a null from ConfigFlags.SUPPLIER throws.
 */
package unnamed;

import java.util.Objects;

public final class IntPropertyProvider implements Supplier {
    public static final IntPropertyProvider INSTANCE;

    @Override
    public final Object get() {
        FlagSource source = FlagSources.DEFAULT;
        Objects.requireNonNull((ConfigFlagValues) ConfigFlags.SUPPLIER.get());
        return (int) ((Long) ConfigFlagValues.INT_PROPERTY.value()).longValue();
    }

    static {
        INSTANCE = new IntPropertyProvider();
    }
}
