package unnamed;

/**
 * The verse marker being parsed: "\v 3-5 text" gives number 3, endNumber 5, label "3-5".
 */
public final class StyleTag {
    public String label;
    public int number;
    /**
     * -1 when the marker is a single verse.
     */
    public int endNumber = -1;
    public String text;
}
