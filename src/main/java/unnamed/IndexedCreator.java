/*
 * Rebuilds one of several Parcelable types, chosen by the kind code fixed at construction.
 * createFromParcel and newArray switch on the same codes, so a kind maps to the same type in both,
 * and every code other than 3, 17, 18, 24, 25, 26 and 27 falls to RangeSelection.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator shared by the Bible location types, StyleSpec and CheckableSavedState; kind
 * selects the type it rebuilds.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 3:
                return new CheckableSavedState(in);
            case 17:
                // BibleBook is written as its ordinal.
                return BibleBook.values()[in.readInt()];
            case 18:
                return new BibleTranslationMetadata(in);
            case 24:
                return new BibleLocationVerseRange(in);
            case 25:
                return new VerseSpan(in);
            case 26:
                // Abbreviation is read as an int code resolved through fromCode, not as an
                // ordinal.
                return Abbreviation.fromCode(in.readInt());
            case 27:
                return new StyleSpec(in);
            default:
                return new RangeSelection(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new CheckableSavedState[size];
            case 17:
                return new BibleBook[size];
            case 18:
                return new BibleTranslationMetadata[size];
            case 24:
                return new BibleLocationVerseRange[size];
            case 25:
                return new VerseSpan[size];
            case 26:
                return new Abbreviation[size];
            case 27:
                return new StyleSpec[size];
            default:
                return new RangeSelection[size];
        }
    }
}
