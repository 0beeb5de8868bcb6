/*
 * Singleton that returns the current boolean in BooleanFlags.flag. A null result from
 * BooleanFlagSupplier throws NullPointerException first.
 */
package unnamed;

import java.util.Objects;

public final class BooleanSettingProvider implements ValueProvider {
    public static final BooleanSettingProvider INSTANCE = new BooleanSettingProvider();

    @Override
    public final Object get() {
        FeatureFlag featureFlag = FeatureFlags.current;
        Objects.requireNonNull((BooleanFlags) BooleanFlagSupplier.INSTANCE.get());
        return ((Boolean) BooleanFlags.flag.get()).booleanValue();
    }
}
