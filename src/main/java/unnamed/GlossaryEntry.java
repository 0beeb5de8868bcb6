package unnamed;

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
        if (!o90.T(this.word, other.word)) return false;
        if (!o90.T(this.text, other.text)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int n = this.word.hashCode() * 31;
        return this.text.hashCode() + n;
    }

    @Override
    public final String toString() {
        return StringUtils2.newBuilder("GlossaryEntry(word=").append(this.word).append(", text=").append(this.text).append(')').toString();
    }
}
