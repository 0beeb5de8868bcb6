package unnamed;

/**
 * A character style of the text, such as \w or \wj, from start to end.
 */
public final class InlineStyle {
    public final String marker;
    public final int start;
    public final int end;

    public InlineStyle(String marker, int start, int end) {
        this.marker = marker;
        this.start = start;
        this.end = end;
    }
}
