/*
 * An event carrying a changed bookmark; equality and hash come from the bookmark alone and ignore
 * the event time, so two updates with equal bookmarks compare equal.
 */
package unnamed;

import org.syretra.teloz.models.Bookmark;

public final class BookmarkUpdated extends BookmarkEvent
{

    public final Bookmark bookmark;

    public BookmarkUpdated(Bookmark bookmark)
    {
        super();
        this.bookmark = bookmark;
    }

    @Override
    public final String toString()
    {
        return "BookmarkUpdated(bookmark=" + bookmark + ')';
    }

    @Override
    public final boolean equals(Object o)
    {
        return this == o || o instanceof BookmarkUpdated && bookmark.equals(((BookmarkUpdated) o).bookmark);
    }

    @Override
    public final int hashCode()
    {
        return bookmark.hashCode();
    }
}
