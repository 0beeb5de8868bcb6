/*
 * Extends a verse selection with maxEnd, an upper bound that the constructor and setEnd keep at or
 * above end. contains, equals, parceling and toString all take maxEnd into account.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A selection of verses with a maximum end that is never below its end.
 */
public final class VerseSpan extends RangeSelection {
    public static final Parcelable.Creator<VerseSpan> CREATOR = new IndexedCreator(25);

    /**
     * The maximum end, never less than the end of this selection.
     */
    public int maxEnd;

    public VerseSpan(@NonNull Abbreviation item, BibleBook book, int start, int end, int maxEnd) {
        super(item, book, start, end);
        this.maxEnd = clamp(maxEnd);

        if (this.maxEnd < end) {
            this.maxEnd = end;
        }
    }

    @Override
    public boolean contains(@NonNull RangeSelection v) {
        // Selections over a different item or type are never contained.
        if(v.item != item || v.type != type) {
            return false;
        }

        if(v instanceof BibleLocationVerseRange) {
            return v.start >= start
                && ((BibleLocationVerseRange)v).endChapter <= start
                && v.end >= end
                && ((BibleLocationVerseRange)v).endVerse <= maxEnd;
        }
        else if(v instanceof VerseSpan) {
            // Another span is contained when it starts at the same place, ends no earlier, and has
            // a maxEnd within this one's.
            return v.start == start
                && v.end >= end
                && ((VerseSpan)v).maxEnd <= maxEnd;
        }
        else {
            // Any other selection must share the start and have an end between end and maxEnd.
            // With end 5 and maxEnd 9, an end of 7 is contained but 10 is not.
            return v.start == start && v.end >= end && v.end <= maxEnd;
        }
    }

    @Override
    public boolean equals(Object v) {
        // Needs super's equality and the same maxEnd, so a span never equals a plain selection.
        if(super.equals(v)) {
            if(v instanceof VerseSpan) {
                return ((VerseSpan) v).maxEnd == this.maxEnd;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public void setEnd(int end) {
        super.setEnd(end);
        if (maxEnd < end) {
            maxEnd = end;
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(maxEnd);
    }

    /**
     * Reads maxEnd after the fields super reads, matching the order in which writeToParcel writes
     * them.
     */
    public VerseSpan(Parcel in) {
        super(in);
        this.maxEnd = in.readInt();
    }

    @Override
    public String toString() {
        return super.toString() + " - " + maxEnd;
    }
}
