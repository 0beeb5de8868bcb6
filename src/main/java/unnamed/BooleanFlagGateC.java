package unnamed;

import java.util.Objects;

/**
 * Provides the value of a boolean flag.
 */
public final class BooleanFlagGateC implements ValueProvider {

    public static final BooleanFlagGateC INSTANCE = new BooleanFlagGateC();

    @Override
    public Object get() {
        // Reading the defaults makes sure their class is initialised first.
        FlagRegistry registry = FlagDefaults.registry;
        // The supplier's result is only null-checked; the value comes from the static flag.
        Objects.requireNonNull((GateCFlags) GateCFlagsSupplier.INSTANCE.get());
        return ((Boolean) GateCFlags.flag.value()).booleanValue();
    }
}
