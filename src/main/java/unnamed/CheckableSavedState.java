/*
 * Saves a view's checked flag with its state: the superclass state is written first, then one byte
 * (1 for checked, 0 otherwise), and the Parcel constructor reads both back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckableSavedState extends View.BaseSavedState {


    public static final Parcelable.Creator<CheckableSavedState> CREATOR =
            new IndexedCreator(3);

    public boolean checked;

    public CheckableSavedState(Parcelable object) {
        super(object);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte) (this.checked ? 1 : 0));
    }

    public CheckableSavedState(Parcel in) {
        super(in);
        this.checked = in.readByte() != 0;
    }
}
