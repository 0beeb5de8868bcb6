/*
 * Value key wrapping one string, equal only to another instance of exactly this class, not a
 * subclass, holding an equal string or also null.
 */
package unnamed;

import java.util.Arrays;

public final class NamedKey {
    public final String value;

    public NamedKey(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        if(other == null) {
            return false;
        }
        if(other.getClass().equals(NamedKey.class)) {
            String mine = this.value;
            String theirs = ((NamedKey)other).value;
            return mine == theirs || (mine != null && mine.equals(theirs));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes as 31 plus the string's hash, or 31 when the string is null.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final String toString() {
        return ObjectStrings.INSTANCE.format(this, false);
    }
}
