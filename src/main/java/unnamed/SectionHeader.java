package unnamed;

/**
 * Text of a heading.
 */
public final class SectionHeader {
    public final String text;

    public SectionHeader(String text) {
        this.text = text;
    }
}
