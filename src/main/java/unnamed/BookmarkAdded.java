package unnamed;

public final class BookmarkAdded extends BookmarkEvent
{

    public final Bookmark bookmark;

    @Override
    public final String toString()
    {
        return xs1.t("BookmarkAdded(bookmark=").append(bookmark).append(')').toString();
    }

    /**
     * Equality and hash depend only on the bookmark, so two events for equal bookmarks compare
     * equal and hash alike.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (this != o)
        {
            if (!(o instanceof BookmarkAdded))
            {
                return false;
            }

            BookmarkAdded added = (BookmarkAdded)o;
            if (!o90.T(bookmark, added.bookmark))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        return bookmark.hashCode();
    }

    public BookmarkAdded(Bookmark bookmark)
    {
        super();
        o90.g0(bookmark, "bookmark");
        this.bookmark = bookmark;
    }
}
