/*
 * Stores int keys mapped to Parcelable values. It writes them to a Parcel as a count, then the key
 * array, then the value array. The Parcel constructor reads them back in that same order and puts
 * each pair again.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ParcelableSparseArray extends SparseArray implements Parcelable {
    public ParcelableSparseArray() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Every value must be Parcelable; any other value makes the cast throw ClassCastException.
     */
    public void writeToParcel(Parcel out, int flags) {
        final int N = size();
        int[] keys = new int[N];
        Parcelable[] vals = new Parcelable[N];
        for (int i = 0; i < N; i++) {
            keys[i] = keyAt(i);
            vals[i] = ((Parcelable) valueAt(i));
        }

        out.writeInt(N);
        out.writeIntArray(keys);
        out.writeParcelableArray(vals, flags);
    }

    public ParcelableSparseArray(Parcel in, ClassLoader loader) {
        final int N = in.readInt();
        int[] keys = new int[N];
        in.readIntArray(keys);

        Parcelable[] vals = in.readParcelableArray(loader);

        for(int i = 0; i < N; i++) {
            put(keys[i], vals[i]);
        }
    }

    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new SparseArrayCreator(9);
}
