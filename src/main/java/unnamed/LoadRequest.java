/*
 * Packs a BibleTextView load into a Parcel as the location (a nested Parcelable) followed by the
 * requested reference (its enum ordinal), and rebuilds it through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A load of a BibleTextView: the location and what to load from it.
 */
public final class LoadRequest implements Parcelable {

    public final BibleLocationVerseRange location;
    public final BibleVerseRef requested;

    public LoadRequest(BibleLocationVerseRange location, BibleVerseRef requested) {
        this.location = location;
        this.requested = requested;
    }

    public LoadRequest(Parcel parcel) {
        this.location = parcel.readParcelable(BibleLocationVerseRange.class.getClassLoader());
        // The ordinal is mapped back through BibleVerseRef.values(), so reordering that enum's
        // constants changes what earlier parcels decode to.
        this.requested = BibleVerseRef.values()[parcel.readInt()];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: location first, then the ordinal.
        dest.writeParcelable(location, flags);
        dest.writeInt(requested.ordinal());
    }

    public static final Creator<LoadRequest> CREATOR = new Creator<LoadRequest>() {
        @Override
        public LoadRequest createFromParcel(Parcel source) {
            return new LoadRequest(source);
        }

        @Override
        public LoadRequest[] newArray(int size) {
            return new LoadRequest[size];
        }
    };
}
