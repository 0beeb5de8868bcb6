/*
 * Supplies a feature flag as a Boolean. It throws NullPointerException when FeatureFlags.SUPPLIER
 * yields null, and otherwise returns the value of FeatureFlagValues.BOOLEAN_VALUE.
 */
package unnamed;

import java.util.Objects;

public final class BooleanFlagProvider implements Supplier {
    public static final BooleanFlagProvider INSTANCE;

    @Override
    public final Object get() {
        FlagSource source = FlagSources.DEFAULT;
        Objects.requireNonNull((FeatureFlagValues) FeatureFlags.SUPPLIER.get());
        return ((Boolean) FeatureFlagValues.BOOLEAN_VALUE.value()).booleanValue();
    }

    static {
        INSTANCE = new BooleanFlagProvider();
    }
}
