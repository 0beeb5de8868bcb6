/*
 * Carries a TimePreference's chosen time across state saves by appending it to the base preference
 * state in a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

/**
 * Saved state of a TimePreference: the chosen time in milliseconds.
 */
public final class TimeSavedState extends Preference.BaseSavedState {
    public long time;

    public TimeSavedState(Parcelable superState) {
        super(superState);
    }

    public TimeSavedState(Parcel source) {
        super(source);
        time = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base state; the Parcel constructor reads it back in the same order, so
        // both must change together.
        dest.writeLong(time);
    }

    /**
     * The framework rebuilds the state through this field.
     */
    public static final Parcelable.Creator<TimeSavedState> CREATOR = new Parcelable.Creator<TimeSavedState>() {
        @Override
        public TimeSavedState createFromParcel(Parcel in) {
            return new TimeSavedState(in);
        }

        @Override
        public TimeSavedState[] newArray(int size) {
            return new TimeSavedState[size];
        }
    };
}
