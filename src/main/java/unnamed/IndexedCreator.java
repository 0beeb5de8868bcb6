package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator shared by several app classes; kind says which class it creates.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (kind) {
            case 26:
                // Only the code is parcelled; the interned instance is looked up again.
                return Abbreviation.fromCode(source.readInt());
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 26:
                return new Abbreviation[size];
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }
}
