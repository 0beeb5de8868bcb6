package unnamed;

import java.util.Objects;

/**
 * Provides the value of {@link SyntheticDataFlags#syntheticDataMitigationFlag}.
 */
public final class BooleanFlagGateB implements ValueProvider {

    public static final BooleanFlagGateB INSTANCE = new BooleanFlagGateB();

    @Override
    public Object get() {
        // Reading the defaults makes sure their class is initialised first.
        FlagRegistry registry = FlagDefaults.registry;
        // The supplier is reached through its delegate and only null-checked. The value is read
        // from the static flag and must be a Boolean.
        Objects.requireNonNull((SyntheticDataFlags) SyntheticDataFlagsSupplier.INSTANCE.delegate.get());
        return ((Boolean) SyntheticDataFlags.syntheticDataMitigationFlag.value()).booleanValue();
    }
}
