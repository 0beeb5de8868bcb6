/*
 * Holds an immutable word and its text, with value equality over both fields. equals uses
 * null-safe comparison, but hashCode calls hashCode directly on both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class GlossaryEntry {
    public final String word;
    public final String text;

    public GlossaryEntry(String word, String text) {
        this.word = word;
        this.text = text;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        boolean bl = object instanceof GlossaryEntry;
        if (!bl) {
            return false;
        }
        GlossaryEntry other = (GlossaryEntry) object;
        if (!Intrinsics.areEqual(this.word, other.word)) return false;
        if (!Intrinsics.areEqual(this.text, other.text)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The result is 31 * word.hashCode() + text.hashCode(); for example, hashes 2 and 5 give
        // 67. A null word or text throws NullPointerException here, even though equals accepts
        // nulls.
        int n = this.word.hashCode() * 31;
        return this.text.hashCode() + n;
    }

    @Override
    public final String toString() {
        return new StringBuilder("GlossaryEntry(word=").append(this.word).append(", text=").append(this.text).append(')').toString();
    }
}
