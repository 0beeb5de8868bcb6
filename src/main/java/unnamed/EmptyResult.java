/*
 * Wraps one value and prints it as Empty[value], for example Empty[42] for the integer 42.
 */
package unnamed;

public final class EmptyResult {
    public final Object value;

    @Override
    public final String toString() {
        String text = new StringBuilder("Empty[").append(value).append(']').toString();
        return text;
    }

    public EmptyResult(Object value) {
        this.value = value;
    }

}
