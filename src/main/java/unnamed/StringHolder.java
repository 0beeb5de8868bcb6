/*
 * Wraps one string; extra is only ever set to null.
 */
package unnamed;

public final class StringHolder {
    public final String value;
    public final String extra;

    public StringHolder (String value) {
        extra = null;
        this.value = value;

    }
}
