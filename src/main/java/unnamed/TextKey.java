/*
 * String wrapper with value equality on its text; toString returns the text unchanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TextKey {
    public final String text;

    public TextKey( String text) {
        this.text = text;
    }

    @Override
    public boolean equals( Object other) {
        if (!(other instanceof TextKey)) {
            return false;
        } else {
            // Intrinsics.areEqual treats two null texts as equal, and any non-TextKey argument,
            // null included, is unequal.
            return Intrinsics.areEqual(this.text, ((TextKey)other).text);
        }
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return this.text;
    }
}
