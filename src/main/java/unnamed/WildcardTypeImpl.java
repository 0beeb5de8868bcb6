package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

/**
 * A wildcard with exactly one upper bound and at most one lower bound, both stored in canonical
 * form.
 */
public final class WildcardTypeImpl implements WildcardType {
  /** The extends bound. */
  public final Type upperBound;
  /** The super bound, or null if there is none. */
  public final Type lowerBound;

  /**
   * Creates a wildcard from exactly one upper bound and at most one lower bound.
   *
   * @param upper the upper bounds
   * @param lower the lower bounds
   */
  public WildcardTypeImpl(Type[] upper, Type[] lower) {
    if (lower.length > 1) {
      throw new IllegalArgumentException();
    }
    if (upper.length != 1) {
      throw new IllegalArgumentException();
    }

    // The lower-bound form is "? super T", so the stored upper bound is always Object.
    if (lower.length == 1) {
      Objects.requireNonNull(lower[0]);
      JsonDataException2.checkNotPrimitive(lower[0]);
      // A lower bound is only allowed together with the upper bound Object.
      if (upper[0] != Object.class) {
        throw new IllegalArgumentException();
      }
      this.lowerBound = JsonDataException2.canonicalize(lower[0]);
      this.upperBound = Object.class;
    } else {
      Objects.requireNonNull(upper[0]);
      JsonDataException2.checkNotPrimitive(upper[0]);
      this.lowerBound = null;
      this.upperBound = JsonDataException2.canonicalize(upper[0]);
    }
  }

  @Override
  public final Type[] getUpperBounds() {
    // A new array is returned on each call, so callers cannot change the stored bounds.
    return new Type[] {this.upperBound};
  }

  @Override
  public final Type[] getLowerBounds() {
    return (this.lowerBound == null) ?
        JsonDataException2.EMPTY_TYPES :
        new Type[] {this.lowerBound};
  }
  
  @Override
  public final boolean equals(Object o) {
    // Any WildcardType implementation can be equal to this one, as long as typesEqual matches the
    // two.
    return (o instanceof WildcardType) &&
        ReflectionUtils.typesEqual(this, (WildcardType) o);
  }
  
  @Override
  public final int hashCode() {
    // Equals Arrays.hashCode of each bounds array XORed together: an empty array gives 1, and one
    // element x gives 31 + x.hashCode().
    return ((this.lowerBound == null) ? 1 : 31 +
        this.lowerBound.hashCode()) ^
        (31 +
        this.upperBound.hashCode());
  }
  
  @Override
  public final String toString() {
    // A lower bound takes precedence. An upper bound of Object alone prints as "?".
    if (this.lowerBound != null)
      return "? super " + JsonDataException2.typeToString(this.lowerBound);
    else if (this.upperBound == Object.class)
      return "?";
    else
      return "? extends " + JsonDataException2.typeToString(this.upperBound);
  }
}
