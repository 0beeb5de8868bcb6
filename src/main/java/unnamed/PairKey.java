/*
 * A value key made of an owner and a name. Two keys are equal when both parts match, and the hash
 * is taken over both with Arrays.hashCode.
 */
package unnamed;

import java.util.Arrays;

public final class PairKey {

    public final Owner owner;

    public final String name;

    public PairKey(Owner owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj.getClass().equals(PairKey.class)) {
            final PairKey other = (PairKey) obj;
            // Each part matches by reference first; a null part on this side paired with a
            // non-null part on the other throws a NullPointerException.
            return (this.owner == other.owner || this.owner.equals(other.owner))
                && (this.name == other.name || this.name.equals(other.name));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode counts null elements as 0, so null parts still hash.
        return Arrays.hashCode(new Object[]{this.owner, this.name});
    }

    @Override
    public String toString() {
        return ToStringHelper.INSTANCE.toString(this, false);
    }
}
