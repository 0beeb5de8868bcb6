/*
 * A Parcelable range in one BibleBook of one Abbreviation, with start and end clamped to 1..9999.
 * VerseSpan and BibleLocationVerseRange extend it with more bounds, and contains, withItem and
 * toBase branch on those subtypes. Equality requires the same runtime class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class RangeSelection implements Parcelable {
    /**
     * contains and sameStartAs compare item by identity, while equals uses equals.
     */
    public Abbreviation item;
    public BibleBook type;
    public int start;
    public int end;

    /**
     * The book number is resolved through BibleBook.fromNumber before the main constructor runs.
     */
    public RangeSelection(Abbreviation item, int bookNumber, int chapter, int end) {
        this(item, BibleBook.fromNumber(bookNumber), chapter, end);
    }

    /**
     * The chapter argument becomes start. Both values are clamped, so chapter 0 and end 12000 give
     * start 1 and end 9999.
     */
    public RangeSelection(Abbreviation item, BibleBook bookType, int chapter, int end) {
        this.item = item;
        this.type = bookType;
        this.end = clamp(end);
        this.start = clamp(chapter);
    }

    /**
     * The read order must match writeToParcel: item, type, start, end. The values are not clamped
     * again.
     */
    public RangeSelection(Parcel in) {
         this.item = in.readParcelable(Abbreviation.class.getClassLoader());
         this.type = in.readParcelable(BibleBook.class.getClassLoader());
         this.start = in.readInt();
         this.end = in.readInt();
    }

    /**
     * The copy shares the item and type references.
     */
    public RangeSelection(RangeSelection other) {
        this.item = other.item;
        this.type = other.type;
        this.start = other.start;
        this.end = other.end;
    }

    /**
     * Sets the start, clamping between 1 and 9999
     */
    public void setStart(int start) {
        this.start = clamp(start);
    }

    /**
     * Examples: clamp(-5) is 1, clamp(10000) is 9999 and clamp(42) is 42.
     */
    public static int clamp(int value) {
        if(value < 1) value = 1;
        if(value > 9999) value = 9999;
        return value;
    }

    /**
     * Sets the end, clamping between 1 and 9999
     */
    public void setEnd(int end) {
        this.end = clamp(end);
    }

    /**
     * A VerseSpan is returned as it is. Any other range becomes a new VerseSpan whose last two
     * values both hold end.
     */
    public VerseSpan toBase() {
        return (this instanceof VerseSpan) ? (VerseSpan) this : new VerseSpan(this.item, type, start, end, end);
    }

    /**
     * False unless item is the same instance and the types match. A plain child must have an equal
     * start and end, so 3:5 contains 3:5 but not 3:6. The two subtypes are tested against their
     * extra bounds.
     */
    public boolean contains(RangeSelection child) {
        boolean contains = false;
        if(child.item == item && child.type == type) {
            if(child instanceof BibleLocationVerseRange) {
                BibleLocationVerseRange range = (BibleLocationVerseRange) child;
                if(range.start >= start && range.endChapter <= start) {
                    if(range.end >= end && range.endVerse <= end) {
                        contains = true;
                    }
                }
            } else if (child instanceof VerseSpan) {
                VerseSpan span = (VerseSpan) child;
                if(span.start == start) {
                    if(span.end >= end && span.maxEnd <= end) {
                        contains = true;
                    }
                }
            } else {
                if(child.start == this.start && child.end == this.end) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    /**
     * Ignores end and any subclass fields. A null argument gives false.
     */
    public final boolean sameStartAs(RangeSelection other) {
        return other != null
                && other.item == item
                && other.type == type
                && other.start == start;
    }

    /**
     * The getClass test means a RangeSelection never equals a VerseSpan with the same fields. A
     * null item throws a NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RangeSelection rangeSelection = (RangeSelection) o;

        if (end != rangeSelection.end) return false;
        if (start != rangeSelection.start) return false;
        if (!item.equals(rangeSelection.item)) return false;
        return type == rangeSelection.type;
    }

    /**
     * Uses item.code rather than item.hashCode, then folds in type, start and end with multiplier
     * 31.
     */
    @Override
    public final int hashCode() {
        int result = 31 + item.code;
        result = 31 * result + type.hashCode();
        result = 31 * result + start;
        result = 31 * result + end;
        return result;
    }

    /**
     * Gives type, then the item name in parentheses, then "start: end", so start 1 and end 3 end
     * the string with "1: 3".
     */
    @Override
    public String toString() {
        return type + " (" + item.name + ") " + start + ": " + end;
    }

    /**
     * Keeps the subtype and its extra bounds and swaps only item. BibleLocationVerseRange is
     * tested first, then VerseSpan, and any other class becomes a plain RangeSelection.
     */
    public RangeSelection withItem(Abbreviation item) {
        if(this instanceof BibleLocationVerseRange) {
            BibleLocationVerseRange range = (BibleLocationVerseRange) this;
            return new BibleLocationVerseRange(item, type, this.start, this.end, range.endChapter, range.endVerse);
        }
        if(this instanceof VerseSpan) {
            VerseSpan span = (VerseSpan) this;
            return new VerseSpan(item, type, this.start, this.end, span.maxEnd);
        }
        return new RangeSelection(item, type, this.start,this.end);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Written in the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.item, flags);
        out.writeParcelable(this.type, flags);
        out.writeInt(this.start);
        out.writeInt(this.end);
    }

    public static final Creator<RangeSelection> CREATOR = new IndexedCreator(23);
}
