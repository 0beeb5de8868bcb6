/*
 * Immutable pair of name and value strings; neither is checked for null.
 */
package unnamed;

public final class HeaderEntry {

    public final String name;
    public final String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
