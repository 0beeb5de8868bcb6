package unnamed;

import java.util.List;

/**
 * The text that follows a \v marker, from the start of the verse.
 */
public final class VerseMarkerBlock extends TrackedSet {

    public VerseMarkerBlock(SearchResult verse, int length, List spans) {
        super(verse, 0, length, spans);
    }
}
