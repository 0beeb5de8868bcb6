/*
 * Implements java.lang.reflect.WildcardType with exactly one upper bound and at most one lower
 * bound, both checked in the constructor. A lower bound forces the upper bound to Object and
 * prints as "? super T". Without one, the upper bound is kept and prints as "?" when it is Object
 * or "? extends T" otherwise. equals accepts any WildcardType and defers to ze2.g.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public final class WildcardTypeImpl2 implements WildcardType {

    public final Type upperBound;

    public final Type lowerBound;

    /**
     * Two or more lower bounds, or an upper-bound count other than one, throw
     * IllegalArgumentException; e.g. ({Object}, {String}) is accepted, ({Number}, {String})
     * throws, and ({Number}, {}) keeps Number.
     */
    public WildcardTypeImpl2(Type[] upperBounds, Type[] lowerBounds) {
        if (lowerBounds.length > 1) {
            throw new IllegalArgumentException();
        }
        if (upperBounds.length != 1) {
            throw new IllegalArgumentException();
        }
        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            ze2.e(lowerBounds[0]);
            if (upperBounds[0] != Object.class) {
                throw new IllegalArgumentException();
            }
            this.lowerBound = lowerBounds[0];
            this.upperBound = Object.class;
        } else {
            Objects.requireNonNull(upperBounds[0]);
            ze2.e(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = upperBounds[0];
        }
    }

    @Override
    public final Type[] getUpperBounds() {
        return new Type[] { this.upperBound };
    }

    @Override
    public final Type[] getLowerBounds() {
        // Without a lower bound the array ze2.D is returned instead of a new one.
        return this.lowerBound != null
                ? new Type[] { this.lowerBound }
                : ze2.D;
    }

    @Override
    public final String toString() {
        if (this.lowerBound != null) {
            return StringUtils2.t("? super ")
                    .append(ze2.z(this.lowerBound))
                    .toString();
        }
        return this.upperBound == Object.class
                ? "?"
                : StringUtils2.t("? extends ")
                        .append(ze2.z(this.upperBound))
                        .toString();
    }

    @Override
    public final int hashCode() {
        Type lowerBound = this.lowerBound;
        // A missing lower bound counts as 1 and a present one as its hash plus 31, XORed with the
        // upper bound's hash plus 31; e.g. "?" hashes to 1 ^ (Object.class.hashCode() + 31).
        int i = (lowerBound != null) ? (lowerBound.hashCode() + 31) : 1;
        return i ^ (this.upperBound.hashCode() + 31);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WildcardType) && ze2.g(this, (WildcardType) obj);
    }
}
