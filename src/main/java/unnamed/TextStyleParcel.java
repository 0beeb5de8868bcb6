/*
 * Carries five text-style values and writes each one to a Parcel under its own field number.
 * CREATOR builds instances when reading them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextStyleParcel extends l0 {
    public static final Parcelable.Creator<TextStyleParcel> CREATOR = new r2(22);
    public final int position;
    public final boolean highlighted;
    public final boolean underlined;
    public final int colorIndex;
    public final int size;

    public TextStyleParcel(int n, boolean bl, boolean bl2, int n2, int n3) {
        this.position = n;
        this.highlighted = bl;
        this.underlined = bl2;
        this.colorIndex = n2;
        this.size = n3;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The header value from L0 must be passed to O0 after the last field, so the five writes
        // stay between the two calls.
        int header = ix.L0(parcel, 20293);
        // Field numbers 1 to 5 follow the constructor's parameter order.
        ix.E0(parcel, 1, this.position);
        ix.B0(parcel, 2, this.highlighted);
        ix.B0(parcel, 3, this.underlined);
        ix.E0(parcel, 4, this.colorIndex);
        ix.E0(parcel, 5, this.size);
        ix.O0(parcel, header);
    }
}
