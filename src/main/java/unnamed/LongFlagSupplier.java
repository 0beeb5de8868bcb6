/*
 * Singleton provider that returns the current value of LongFlagValues.flag as a boxed Long, after
 * checking that the flag supplier did not yield null.
 */
package unnamed;

import java.util.Objects;

/**
 * Supplier for the long flag value.
 */
public final class LongFlagSupplier implements ValueProvider {
  public static final LongFlagSupplier INSTANCE = new LongFlagSupplier();

  @Override
  public final Object get() {
    FlagConfigState config = FlagConfig.current;
    Objects.requireNonNull((LongFlagValues) LongFlags.supplier.get());
    return ((Long) LongFlagValues.flag.getValue()).longValue();
  }
}
