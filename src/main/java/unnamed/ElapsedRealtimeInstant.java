package unnamed;

import android.os.SystemClock;

public final class ElapsedRealtimeInstant extends Instant {

    public ElapsedRealtimeInstant(long nanos) {
        super(nanos, null);
    }

    public ElapsedRealtimeInstant() {
        // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes.
        this(SystemClock.elapsedRealtimeNanos());
    }
}
