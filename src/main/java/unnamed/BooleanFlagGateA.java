package unnamed;

import java.util.Objects;

/** Provides the value of a boolean flag. */
public final class BooleanFlagGateA implements ValueProvider {

    public static final BooleanFlagGateA INSTANCE = new BooleanFlagGateA();

    @Override
    public Object get() {
        // Reading the defaults makes sure their class is initialised first.
        FlagRegistry registry = FlagDefaults.registry;
        // The supplier's result is only null-checked. The value itself comes from the static flag.
        Objects.requireNonNull((GateAFlags) GateAFlagsSupplier.INSTANCE.get());
        // The flag value must be a Boolean or the cast throws.
        return ((Boolean) GateAFlags.flag.value()).booleanValue();
    }
}
