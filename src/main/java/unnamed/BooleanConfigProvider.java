/*
 * Supplies a boolean flag value through a shared singleton: get checks that the boolean flag
 * registry yields an instance, then reads the static boolean flag and returns it boxed.
 */
package unnamed;

import java.util.Objects;

public final class BooleanConfigProvider implements ValueProvider
{
    public static final BooleanConfigProvider INSTANCE;
    
    public BooleanConfigProvider()
    {
    }

    @Override
    public final Object get() {
        FeatureFlag testMode = FeatureFlags.current;
        // Throws NullPointerException if the registry returns null; the registry instance is not
        // used further, because the flag is read statically.
        Objects.requireNonNull((BooleanFlags) BooleanFlagsRegistry.INSTANCE.get());
        return ((Boolean) BooleanFlags.booleanFlag.get()).booleanValue();
    }

    static {
        BooleanConfigProvider provider = new BooleanConfigProvider();
        INSTANCE = provider;
    }
}
