/*
 * Holds one verse with its footnotes and carries it across a Parcel. The parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR links them for Android.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed verse: its location, its label ("3" or "3-5"), its text and its footnotes.
 */
public final class SearchResult implements Parcelable {
    public RangeSelection selection;
    public String label;
    public String text;
    /**
     * Filled only by addSpans or the parcel constructor, and starts empty; a verse with no
     * footnotes writes a count of 0.
     */
    public final List<Footnote> footnotes = new ArrayList<>();

    public SearchResult(RangeSelection selection, String label, String text) {
        this.selection = selection;
        this.label = label;
        this.text = text;
    }

    /**
     * Each element must be a Footnote, because writeToParcel reads every entry as one.
     */
    public final void addSpans(List spans) {
        footnotes.addAll(spans);
    }

    /**
     * The verse of the verse details dialog is kept over recreation: location, label, text, then
     * each footnote as position and text.
     */
    public SearchResult(Parcel in) {
        this(in.readParcelable(RangeSelection.class.getClassLoader()), in.readString(), in.readString());
        // The count comes first: 2 reads two int and string pairs, while 0 or less reads none.
        for (int i = in.readInt(); i > 0; i--) {
            footnotes.add(new Footnote(in.readInt(), in.readString()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(selection, flags);
        dest.writeString(label);
        dest.writeString(text);
        // The size goes before the pairs so that the reading side knows how many to take.
        dest.writeInt(footnotes.size());
        for (Footnote footnote : footnotes) {
            dest.writeInt(footnote.position);
            dest.writeString(footnote.text);
        }
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
