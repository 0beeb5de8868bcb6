/*
 * Supplies ConfigFlagValues.LONG_VALUE as a Long, throwing NullPointerException when
 * ConfigFlags.SUPPLIER yields null.
 */
package unnamed;

import java.util.Objects;

public final class LongFlagProvider
implements Supplier {
    public static final LongFlagProvider INSTANCE = new LongFlagProvider();

    @Override
    public final Object get() {
        FlagSource source = FlagSources.DEFAULT;
        Objects.requireNonNull((ConfigFlagValues) ConfigFlags.SUPPLIER.get());
        return ((Long) ConfigFlagValues.LONG_VALUE.value()).longValue();
    }
}
