/*
 * A nanosecond timestamp that defaults to the elapsed-realtime clock, which counts from boot and
 * includes deep sleep.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedRealtimeInstant extends NoteEvent {

    public ElapsedRealtimeInstant(long nanos) {
        super(nanos);
    }

    public ElapsedRealtimeInstant() {
        this(SystemClock.elapsedRealtimeNanos());
    }
}
