/*
 * Supplies a long flag value through a shared singleton: get checks that the long flag registry
 * yields an instance, then returns the static long flag.
 */
package unnamed;

import java.util.Objects;

public final class LongConfigProvider implements ValueProvider
{
    public static final LongConfigProvider INSTANCE;
    
    public LongConfigProvider()
    {
    }

    @Override
    public final Object get() {
        FeatureFlag currentFlag = FeatureFlags.current;
        // Throws NullPointerException if the registry returns null; the returned instance is not
        // read further.
        Objects.requireNonNull((LongFlags) LongFlagsRegistry.INSTANCE.get());
        return ((Long) LongFlags.longFlag.get()).longValue();
    }

    static {
        LongConfigProvider provider = new LongConfigProvider();
        INSTANCE = provider;
    }
}
