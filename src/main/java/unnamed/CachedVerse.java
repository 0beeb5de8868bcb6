/*
 * Immutable value pairing a day with a verse range, with equality based on both fields.
 */
package unnamed;

import java.time.LocalDate;

import kotlin.jvm.internal.Intrinsics;

public final class CachedVerse {
    public final LocalDate day;
    public final BibleLocationVerseRange location;

    @Override
    public final String toString() {
        return new StringBuilder("DailyVerse(day=").append(this.day).append(", location=").append(this.location).append(')').toString();
    }

    public CachedVerse(LocalDate day, BibleLocationVerseRange location) {
        this.day = day;
        this.location = location;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof CachedVerse)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.day, ((CachedVerse)other).day)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.location, ((CachedVerse)other).location)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 * day hash + location hash, so a day hash of 2 and a location hash of 5
        // give 67. Unlike equals, which compares through null-tolerant checks, this needs both
        // fields non-null.
        return this.location.hashCode() + this.day.hashCode() * 0x1F;
    }
}
