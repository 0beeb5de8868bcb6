/*
 * Saved view state that adds a set of strings to its parent state, written to a parcel as a count
 * followed by a string array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashSet;

public final class TagSetState extends ParcelableState {
    public static final Parcelable.Creator<TagSetState> CREATOR;
    public HashSet tags;

    static {
        CREATOR = new TagSetStateCreator(12);
    }

    public TagSetState(Parcel parcel) {
        super(parcel);
        // The count comes first so the array can be sized before readStringArray fills it.
        int count = parcel.readInt();
        this.tags = new HashSet();
        String[] values = new String[count];
        parcel.readStringArray(values);
        Collections.addAll(this.tags, values);
    }

    public TagSetState(Parcelable superState) {
        // Leaves tags null, so it must be assigned before writeToParcel runs.
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.tags.size());
        parcel.writeStringArray(((String[])this.tags.toArray(new String[this.tags.size()])));
    }
}
