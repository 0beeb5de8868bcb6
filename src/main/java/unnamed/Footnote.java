package unnamed;

/**
 * A \f note: position is its offset in the verse text.
 */
public final class Footnote {
    public final int position;
    public final String text;

    public Footnote(int position, String text) {
        this.position = position;
        this.text = text;
    }
}
