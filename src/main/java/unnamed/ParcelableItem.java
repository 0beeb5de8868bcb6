/*
 * Parcelable pairing an int position with a nested payload; the Parcel constructor reads back
 * exactly what writeToParcel writes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableItem implements Parcelable {
    public static final Parcelable.Creator<ParcelableItem> CREATOR;
    public int position;
    public SparseStateArray payload;

    static {
        CREATOR = new ParcelableItemCreator(10);
    }

    public ParcelableItem(Parcel parcel) {
        // Fields are read in write order, position first, and reordering either side breaks
        // restoring.
        this.position = parcel.readInt();
        // The payload is read with this class's class loader.
        this.payload = (SparseStateArray)parcel.readParcelable(ParcelableItem.class.getClassLoader());
    }

    public ParcelableItem() {
    }

    @Override  // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override  // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.payload, 0);
    }
}
