/*
 * Singleton that returns IntFlags.flag as an int, after IntFlagSupplier is checked to be non-null.
 */
package unnamed;

import java.util.Objects;

public final class IntSettingProvider implements ValueProvider {
    public static final IntSettingProvider INSTANCE = new IntSettingProvider();

    @Override
    public final Object get() {
        FeatureFlag featureFlag = FeatureFlags.current;
        Objects.requireNonNull((IntFlags) IntFlagSupplier.INSTANCE.get());
        // The narrowing cast keeps the low 32 bits, so 4294967297L becomes 1.
        return (int) ((Long) IntFlags.flag.get()).longValue();
    }
}
