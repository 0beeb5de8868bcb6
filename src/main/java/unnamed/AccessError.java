/*
 * Tagged value for access errors: a tag from AccessErrorTag plus a NamedKey payload that only
 * matters for one tag. The shared constants are built through withTag, so their value stays null.
 * equals compares tags first and compares the payload only where the tag's ordinal is 5. toString
 * hands the whole object to AccessErrorSerializer.
 */
package unnamed;

import java.util.Arrays;

public final class AccessError {
    public AccessErrorTag tag;
    public NamedKey value;
    /**
     * Each constant is made by calling withTag on a throwaway instance, which leaves value null.
     */
    public static final AccessError INVALID_ACCESS_TOKEN = (new AccessError()).withTag(AccessErrorTag.INVALID_ACCESS_TOKEN);
    public static final AccessError INVALID_SELECT_USER = (new AccessError()).withTag(AccessErrorTag.INVALID_SELECT_USER);
    public static final AccessError INVALID_SELECT_ADMIN = (new AccessError()).withTag(AccessErrorTag.INVALID_SELECT_ADMIN);
    public static final AccessError USER_SUSPENDED = (new AccessError()).withTag(AccessErrorTag.USER_SUSPENDED);
    public static final AccessError EXPIRED_ACCESS_TOKEN = (new AccessError()).withTag(AccessErrorTag.EXPIRED_ACCESS_TOKEN);
    public static final AccessError ROUTE_ACCESS_DENIED = (new AccessError()).withTag(AccessErrorTag.ROUTE_ACCESS_DENIED);
    public static final AccessError OTHER = (new AccessError()).withTag(AccessErrorTag.OTHER);

    /**
     * Returns a new instance that carries only the given tag; this object is left unchanged and
     * the new value field is null.
     */
    public final AccessError withTag(AccessErrorTag tag) {
        AccessError newObj = new AccessError();
        newObj.tag = tag;
        return newObj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else {
            boolean result;
            if (obj instanceof AccessError) {
                AccessError other = (AccessError)obj;
                if (this.tag != other.tag) {
                    return false;
                }
                // Ordinals 0 to 4, 6 and 7 need only matching tags. Ordinal 5 also compares value,
                // and two nulls count as equal. Any other ordinal makes the objects unequal.
                switch (this.tag.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        return true;
                    case 5:
                        NamedKey lhs = this.value;
                        NamedKey rhs = other.value;
                        result = lhs == rhs || (lhs != null && lhs.equals(rhs));
                        break;
                    case 6:
                    case 7:
                        return true;
                    default:
                        return false;
                }

                return result;
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines tag and value through Arrays.hashCode, so value takes part in the hash for
        // every tag.
        Object[] temp = new Object[]{this.tag, this.value};
        return Arrays.hashCode(temp);
    }

    @Override
    public final String toString() {
        return AccessErrorSerializer.INSTANCE.serialize(this, false);
    }
}
