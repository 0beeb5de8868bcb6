package unnamed;

/**
 * Immutable value recording whether a verse is referenced in a note and bookmarked, plus its
 * bookmark color, with equality over all three fields.
 */
public final class VerseDetails {

    public final boolean isBookmarked;
    public final boolean isReferencedInAnyNote;
    public final int bookmarkColor;

    @Override
    public final String toString() {
        // Fields are listed with the note-reference flag first.
        return "VerseDetails(isReferencedInAnyNote=" + this.isReferencedInAnyNote + ", isBookmarked=" + this.isBookmarked + ", bookmarkColor=" + this.bookmarkColor + ')';
    }

    //Simpel equals, geen nullables of primitive type arrays.
    @Override
    public final boolean equals(final Object other){

        if (this == other){
            return true;
        }

        if (!(other instanceof VerseDetails)){
            return false;
        }

        final VerseDetails details = (VerseDetails) other;

        // All three fields must match for two instances to be equal.
        if (isReferencedInAnyNote != details.isReferencedInAnyNote){
            return false;
        } else if (isBookmarked != details.isBookmarked){
            return false;
        } else if (bookmarkColor != details.bookmarkColor){
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode(){
            boolean referenced = isReferencedInAnyNote;
            boolean bookmarked = isBookmarked;
            // Example: referenced true, bookmarked false, color 5 gives (1 * 31 + 0) * 31 + 5 =
            // 966. It uses the same fields as equals, so equal objects share a hash.
            return ((referenced ? 1 : 0) * 31 + (bookmarked ? 1 : 0)) * 31 + bookmarkColor;
    }

    public VerseDetails(final boolean isReferencedInAnyNote, final boolean isBookmarked, final int bookmarkColor) {
        this.isReferencedInAnyNote = isReferencedInAnyNote;
        this.isBookmarked = isBookmarked;
        this.bookmarkColor = bookmarkColor;
    }
}
