/*
 * Returns the current boolean value of FlagProvider.flag, after requiring FlagRegistry.provider to
 * hold a provider; an empty registry throws NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class FlagSupplier implements ValueProvider {

    public static final FlagSupplier INSTANCE = new FlagSupplier();

    @Override
    public final Object get() {
        FlagConfig defaultConfig = FlagConfigs.DEFAULT;
        Objects.requireNonNull((FlagProvider) FlagRegistry.provider.get());
        return ((Boolean) FlagProvider.flag.getValue()).booleanValue();
    }
}
