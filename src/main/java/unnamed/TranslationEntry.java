/*
 * Carries one translation's abbreviation, display name and shown flag through a Parcel, so a list
 * of them can be saved and restored. writeToParcel writes the fields in a fixed order. The parcel
 * constructor reads them back in that same order, and CREATOR hands each parcel to that
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A translation in the parallel-reading order dialog, and whether it is shown.
 */
public final class TranslationEntry implements Parcelable {
    public final Abbreviation translation;
    public final String name;
    /**
     * The only mutable field; the abbreviation and name are fixed once built.
     */
    public boolean enabled;

    public TranslationEntry(Abbreviation translation, String name, boolean enabled) {
        this.translation = translation;
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * Must read exactly in the order writeToParcel writes: abbreviation, name, then the flag as an
     * int, where any non-zero int reads as true.
     */
    public TranslationEntry(Parcel parcel) {
        this.translation = parcel.readParcelable(Abbreviation.class.getClassLoader());
        this.name = parcel.readString();
        this.enabled = parcel.readInt() != 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(translation, flags);
        dest.writeString(name);
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Parcelable.Creator<TranslationEntry> CREATOR = new Parcelable.Creator<TranslationEntry>() {
        @Override
        public TranslationEntry createFromParcel(Parcel source) {
            return new TranslationEntry(source);
        }

        @Override
        public TranslationEntry[] newArray(int size) {
            return new TranslationEntry[size];
        }
    };
}
