/*
 * Supplies ConfigFlagValues.INT_VALUE as an Integer. The long is cast down to int, which drops its
 * high 32 bits, and a null from ConfigFlags.SUPPLIER throws.
 */
package unnamed;

import java.util.Objects;

public final class IntFlagProvider implements Supplier {
    public static final IntFlagProvider INSTANCE;

    @Override
    public final Object get() {
        FlagSource source = FlagSources.DEFAULT;
        Objects.requireNonNull((ConfigFlagValues) ConfigFlags.SUPPLIER.get());
        return (int) ((Long) ConfigFlagValues.INT_VALUE.value()).longValue();
    }

    static {
        INSTANCE = new IntFlagProvider();
    }
}
