/*
 * Singleton whose get requires the flags supplier to return non-null, then returns the current
 * string flag value.
 */
package unnamed;

import java.util.Objects;

public final class ServiceNameProvider implements ValueProvider {
  public static final ServiceNameProvider INSTANCE = new ServiceNameProvider();

  @Override
  public final Object get() {
    FeatureFlag flag = FeatureFlags.defaultFlag;
    Objects.requireNonNull(FlagsSupplier.instance.get());
    return FlagValues.stringFlag.value();
  }
}
