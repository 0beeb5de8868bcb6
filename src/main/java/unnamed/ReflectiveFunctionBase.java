/*
 * Abstract base whose o ignores its argument and invokes call on the result of resolveCallable,
 * which defers to the object returned by b.
 */
package unnamed;

import java.util.Objects;

public abstract class ReflectiveFunctionBase extends be1 implements hr0 {
  public final ir0 resolveCallable() {
    dr0 ownerType = b();
    // If b returns this object, b41 is thrown instead of recursing forever.
    if (ownerType == this) {
      throw new b41();
    }
    return ((ReflectiveFunctionBase) (hr0) (lr0) ownerType).resolveCallable();
  }

  @Override
  public final Object o(Object value) {
    return ((f21) this).resolveCallable().call();
  }

  public ReflectiveFunctionBase(Class type, String first, String second) {
    super(type, first, second);
  }

  @Override
  public final dr0 c() {
    Objects.requireNonNull(rh1.a);
    return this;
  }
}
