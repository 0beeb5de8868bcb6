package unnamed;

/**
 * Matches a "\cp name" line; name holds the chapter's name.
 */
public final class ChapterNameMatcher extends MarkerMatcher {
    public String name;

    public ChapterNameMatcher() {
        super("cp", 0);
    }

    @Override
    public final boolean matches(String line) {
        boolean matches = super.matches(line);
        name = text;
        return matches;
    }
}
