/*
 * Wraps a ValueSource delegate. Loading the class sets DEFAULT_VALUE to 0 and constructs an
 * IndexedFactory(17).
 */
package unnamed;

public final class ValueHolder {
    public static final int DEFAULT_VALUE;
    public final ValueSource delegate;

    static {
        DEFAULT_VALUE = 0;
        new IndexedFactory(17);
    }

    public ValueHolder(ValueSource delegate) {
        this.delegate = delegate;
    }
}
