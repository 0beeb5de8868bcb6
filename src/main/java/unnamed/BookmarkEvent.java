package unnamed;

import android.os.SystemClock;

/**
 * A change to the bookmarks that BookmarkRepository reports.
 */
public abstract class BookmarkEvent {

    /**
     * SystemClock.elapsedRealtimeNanos of the change.
     */
    public final long time;

    public BookmarkEvent() {
        this(SystemClock.elapsedRealtimeNanos());
    }

    public BookmarkEvent(long time) {
        this.time = time;
    }
}
