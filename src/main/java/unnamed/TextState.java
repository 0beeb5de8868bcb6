package unnamed;

import android.util.SparseBooleanArray;

/**
 * What a BibleTextView2 shows: the text, the first visible character and the selected verses.
 */
public final class TextState {

    public final BatchQueue textData;
    public final int offset;
    public final SparseBooleanArray selection;

    public TextState(BatchQueue textData, int offset, SparseBooleanArray selection) {
        this.textData = textData;
        this.offset = offset;
        this.selection = selection;
    }
}
