package unnamed;

/**
 * Three values: the views of a listrow_retry row (root, retry button, error text), or the
 * selection of the translation rows, whose id is the third.
 */
public final class ValueTriple {
    public Object first;
    public Object second;
    public Object third;

    public ValueTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
