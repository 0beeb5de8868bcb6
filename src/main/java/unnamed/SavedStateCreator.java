/*
 * Parcelable creator that rebuilds a ViewSavedState by passing the parcel to its constructor, and
 * sizes arrays for typed batches.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator<ViewSavedState> {

    @Override
    public ViewSavedState createFromParcel(Parcel source) {
        return new ViewSavedState(source);
    }

    @Override
    public ViewSavedState[] newArray(int size) {
        return new ViewSavedState[size];
    }
}
