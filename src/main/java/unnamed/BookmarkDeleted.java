/*
 * Equality and hash depend only on location, not on the time inherited from BookmarkEvent, so two
 * deletions of the same location at different times are equal; null locations equal each other and
 * hash to 0.
 */
package unnamed;

import java.util.Objects;

/**
 * A deleted bookmark; the location is null when only the database id was known.
 */
public final class BookmarkDeleted extends BookmarkEvent
{

    public final RangeSelection location;

    public BookmarkDeleted(RangeSelection location)
    {
        super();
        this.location = location;
    }

    @Override
    public final String toString()
    {
        return "BookmarkDeleted(location=" + location + ')';
    }

    @Override
    public final boolean equals(Object o)
    {
        return this == o || o instanceof BookmarkDeleted && Objects.equals(location, ((BookmarkDeleted) o).location);
    }

    @Override
    public final int hashCode()
    {
        return location == null ? 0 : location.hashCode();
    }
}
