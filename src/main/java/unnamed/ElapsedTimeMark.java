/*
 * BookmarkEvent stamped with a time, by default SystemClock.elapsedRealtimeNanos() read at
 * construction.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedTimeMark extends BookmarkEvent {

    public ElapsedTimeMark() {
        super(SystemClock.elapsedRealtimeNanos());
    }

    public ElapsedTimeMark(long time) {
        super(time);
    }

}
