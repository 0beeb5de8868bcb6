/*
 * Carries one widget's chosen translation and dark-theme flag through a Parcel. writeToParcel
 * writes the translation, then the flag as 1 or 0. The parcel constructor reads them back in that
 * order, and CREATOR calls that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The choices of one daily-scripture widget: its translation and whether it is dark.
 */
public final class WidgetConfiguration implements Parcelable {
    /**
     * Both fields are public and mutable, so a configuration can be changed after it is built or
     * read from a parcel.
     */
    public Abbreviation translation;
    public boolean darkTheme;

    public WidgetConfiguration(Abbreviation translation, boolean darkTheme) {
        this.translation = translation;
        this.darkTheme = darkTheme;
    }

    /**
     * The reading order must match writeToParcel; any non-zero int gives a dark theme.
     */
    public WidgetConfiguration(Parcel in) {
        this.translation = in.readParcelable(Abbreviation.class.getClassLoader());
        this.darkTheme = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(translation, flags);
        dest.writeInt(darkTheme ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WidgetConfiguration> CREATOR = new Parcelable.Creator<WidgetConfiguration>() {
        @Override
        public WidgetConfiguration createFromParcel(Parcel in) {
            return new WidgetConfiguration(in);
        }

        @Override
        public WidgetConfiguration[] newArray(int size) {
            return new WidgetConfiguration[size];
        }
    };
}
