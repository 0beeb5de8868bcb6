/*
 * Parcels the text view's load state next to the state of its parent view. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: superState, pendingVerse,
 * keepScrollPosition, pendingLocation and then extraInfoTimestamp. Changing the order on one side
 * without the other misreads every later field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;
import android.view.View;

/**
 * The state BibleTextView keeps over recreation; the state of BibleTextView2 is kept as the
 * separate superState, as ViewSavedState does.
 */
public final class BibleTextSavedState extends View.BaseSavedState {

    public final Parcelable superState;
    public int pendingVerse;
    public boolean keepScrollPosition;
    public LoadRequest pendingLocation;
    public long extraInfoTimestamp;

    public BibleTextSavedState(Parcelable superState) {
        // The base class is given EMPTY_STATE, and the real parent state travels in its own field,
        // written after the base data.
        super(AbsSavedState.EMPTY_STATE);
        this.superState = superState;
    }

    public BibleTextSavedState(Parcel parcel) {
        super(parcel);
        this.superState = parcel.readParcelable(BibleTextSavedState.class.getClassLoader());
        this.pendingVerse = parcel.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false.
        this.keepScrollPosition = parcel.readByte() == 1;
        this.pendingLocation = parcel.readParcelable(LoadRequest.class.getClassLoader());
        this.extraInfoTimestamp = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(superState, flags);
        dest.writeInt(pendingVerse);
        dest.writeByte((byte) (keepScrollPosition ? 1 : 0));
        dest.writeParcelable(pendingLocation, flags);
        dest.writeLong(extraInfoTimestamp);
    }

    /**
     * Parcelable requires this CREATOR so the platform can rebuild the state through the parcel
     * constructor.
     */
    public static final Creator<BibleTextSavedState> CREATOR = new Creator<BibleTextSavedState>() {
        @Override
        public BibleTextSavedState createFromParcel(Parcel source) {
            return new BibleTextSavedState(source);
        }

        @Override
        public BibleTextSavedState[] newArray(int size) {
            return new BibleTextSavedState[size];
        }
    };
}
