package unnamed;

/**
 * Start of a chapter in the parsed text; name is set by a following \cp.
 */
public final class ChapterBlock {
    public final int number;
    public String name;

    public ChapterBlock(int number) {
        this.number = number;
    }
}
