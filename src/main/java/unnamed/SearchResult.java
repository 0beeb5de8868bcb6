package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed verse: its location, its label ("3" or "3-5"), its text and its footnotes.
 */
public final class SearchResult {
    public RangeSelection selection;
    public String label;
    public String text;
    public final List<Footnote> footnotes = new ArrayList<>();

    public SearchResult(RangeSelection selection, String label, String text) {
        this.selection = selection;
        this.label = label;
        this.text = text;
    }

    public final void addSpans(List spans) {
        footnotes.addAll(spans);
    }
}
