package unnamed;

import android.os.SystemClock;

/**
 * A change to the notes that BatchSource reports after a write.
 */
public abstract class NoteEvent {

    /**
     * SystemClock.elapsedRealtimeNanos of the change.
     */
    public final long time;

    public NoteEvent() {
        this(SystemClock.elapsedRealtimeNanos());
    }

    public NoteEvent(long time) {
        this.time = time;
    }
}
