/*
 * Supplies an int flag value through a shared singleton: get checks that the int flag registry's
 * supplier yields an instance, then reads the static long flag and narrows it to int.
 */
package unnamed;

import java.util.Objects;

public final class IntConfigProvider implements ValueProvider
{
    public static final IntConfigProvider INSTANCE;
    
    public IntConfigProvider()
    {
    }

    @Override
    public final Object get() {
        FeatureFlag currentFlag = FeatureFlags.current;
        Objects.requireNonNull((IntFlags) (IntFlagsApi) IntFlagsRegistry.INSTANCE.supplier.get());
        // The narrowing keeps the low 32 bits, so out-of-range values wrap: 4294967301 (2^32 + 5)
        // becomes 5.
        return (int) ((Long) IntFlags.intFlag.get()).longValue();
    }

    static {
        IntConfigProvider provider = new IntConfigProvider();
        INSTANCE = provider;
    }
}
