package unnamed;

/**
 * Matches a "\c 3" line; number holds the chapter.
 */
public final class ChapterMatcher extends MarkerMatcher {

    public ChapterMatcher(int flags) {
        super("c", flags);
    }
}
