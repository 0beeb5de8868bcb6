/*
 * Saved state for a view. It keeps the parent's state, a boolean and an optional verse range.
 * Fields are written to a Parcel in a fixed order, and the Parcel constructor must read them back
 * in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewSavedState extends View.BaseSavedState {

   public static final SavedStateCreator CREATOR = new SavedStateCreator();
   public final Parcelable superState;
   public boolean flag;
   public BibleLocationVerseRange state;

   public ViewSavedState(Parcelable superState) {
      // The base class gets EMPTY_STATE, and the real parent state is kept in superState and
      // parceled separately.
      super(AbsSavedState.EMPTY_STATE);
      this.superState = superState;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // Order is superState, then the flag byte, then the verse range, and the reading constructor
      // follows it.
      dest.writeParcelable(this.superState, flags);
      dest.writeByte((byte)(this.flag ? 1 : 0));
      dest.writeParcelable((Parcelable)this.state, flags);
   }

   public ViewSavedState(Parcel parcel) {
      super(parcel);
      Parcelable restored = parcel.readParcelable(View.BaseSavedState.class.getClassLoader());
      // Throws if the parcel held no parent state.
      Intrinsics.checkNotNull(restored);

      this.superState = restored;
      // Only byte 1 restores true; any other byte gives false.
      this.flag = parcel.readByte() == (byte)1;
      this.state = (BibleLocationVerseRange) parcel.readParcelable(BibleLocationVerseRange.class.getClassLoader());
   }
}
