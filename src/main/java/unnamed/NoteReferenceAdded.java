/*
 * Note event recording that a reference range was added. It rejects a null location at
 * construction and compares, hashes and prints by that location alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NoteReferenceAdded extends NoteEvent {
    public final RangeSelection location;

    public NoteReferenceAdded(RangeSelection location) {
        super();
        // Throws at once on null, which lets hashCode call location.hashCode without a check.
        Intrinsics.checkNotNullParameter(location, "location");
        this.location = location;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof NoteReferenceAdded)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.location, ((NoteReferenceAdded)other).location)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.location.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("NoteReferenceAdded(location=").append(this.location).append(')').toString();
    }
}
