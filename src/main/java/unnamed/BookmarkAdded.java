/*
 * Event value that carries one non-null Bookmark; equality, hash code and string form all come
 * from that bookmark alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.syretra.teloz.models.Bookmark;

public final class BookmarkAdded extends BookmarkEvent
{

    public final Bookmark bookmark;

    @Override
    public final String toString()
    {
        return new StringBuilder("BookmarkAdded(bookmark=").append(bookmark).append(')').toString();
    }

    @Override
    public final boolean equals(Object o)
    {
        // The same instance is equal at once. Otherwise the object must be another BookmarkAdded
        // whose bookmark compares equal, so two events wrapping equal bookmarks are equal.
        if (this != o)
        {
            if (!(o instanceof BookmarkAdded))
            {
                return false;
            }

            BookmarkAdded added = (BookmarkAdded)o;
            if (!Intrinsics.areEqual(bookmark, added.bookmark))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // No null check is needed because the constructor rejects a null bookmark; this stays
        // consistent with equals.
        return bookmark.hashCode();
    }

    public BookmarkAdded(Bookmark bookmark)
    {
        super();
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        this.bookmark = bookmark;
    }
}
