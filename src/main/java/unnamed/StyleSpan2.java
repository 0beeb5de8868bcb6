/*
 * A text range compared by its two ends, so equal ranges match in hash sets and maps.
 */
package unnamed;

/**
 * A range of text, from and to both inclusive.
 */
public class StyleSpan2 {
    public int from;
    public int to;

    public StyleSpan2(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyleSpan2)) {
            return false;
        }
        StyleSpan2 other = (StyleSpan2) obj;
        return from == other.from && to == other.to;
    }

    @Override
    public int hashCode() {
        // Range (2, 5) hashes to 2 * 31 + 5 = 67.
        return from * 31 + to;
    }
}
