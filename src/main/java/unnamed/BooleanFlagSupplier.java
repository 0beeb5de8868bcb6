/*
 * Singleton provider that returns the current value of BooleanFlagValues.flag as a boxed Boolean.
 * A NullPointerException is thrown first if the flag supplier yields null.
 */
package unnamed;

import java.util.Objects;

/**
 * Supplier for the boolean flag value.
 */
public final class BooleanFlagSupplier implements ValueProvider {
  public static final BooleanFlagSupplier INSTANCE = new BooleanFlagSupplier();

  @Override
  public final Object get() {
    FlagConfigState config = FlagConfig.current;
    Objects.requireNonNull((BooleanFlagValues) (BooleanFlagsApi) BooleanFlags.holder.supplier.get());
    return ((Boolean) BooleanFlagValues.flag.getValue()).booleanValue();
  }
}
