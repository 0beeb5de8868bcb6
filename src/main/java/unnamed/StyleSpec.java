/*
 * Parcelable style span that pairs a SpanType with the from and to offsets kept by StyleSpan2. The
 * parcel holds three ints in a fixed order: from, then to, then the type's ordinal. The Parcel
 * constructor reads them back in that order, so the two must change together. Equality adds the
 * type to the superclass check and requires the exact class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StyleSpec extends StyleSpan2 implements Parcelable {
    public static final Parcelable.Creator<StyleSpec> CREATOR = new IndexedCreator(27);
    public final SpanType type;

    public StyleSpec(Parcel parcel) {
        super(parcel.readInt(), parcel.readInt());
        // The ordinal indexes SpanType.VALUES; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.type = SpanType.VALUES[parcel.readInt()];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (super.equals(obj)) {
            if (StyleSpec.class != obj.getClass()) {
                return false;
            }
            return this.type == ((StyleSpec) obj).type;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = super.hashCode() * 31;
        SpanType spanType = this.type;
        // A null type adds 0, so a superclass hash of 7 gives 217.
        return hashCode + (spanType != null ? spanType.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The result looks like Style(type:X from:2 to:5), where X is the type's enum name.
        StringBuilder newBuilder = new StringBuilder("Style(type:");
        newBuilder.append(this.type.name());
        newBuilder.append(" from:");
        newBuilder.append(this.from);
        newBuilder.append(" to:");
        return newBuilder.append(this.to).append(")").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.from);
        parcel.writeInt(this.to);
        // The type is dereferenced here, so a null type throws while writing, even though hashCode
        // accepts it.
        parcel.writeInt(this.type.ordinal());
    }

    public StyleSpec(SpanType spanType, int i, int i2) {
        super(i, i2);
        this.type = spanType;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
