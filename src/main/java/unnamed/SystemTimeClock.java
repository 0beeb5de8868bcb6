/*
 * Clock whose time source is picked by kind: milliseconds since boot from
 * SystemClock.elapsedRealtime for 0, and wall-clock milliseconds for any other value.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.datatransport.runtime.time.Clock;

public final class SystemTimeClock implements Clock {
    // 0: time since boot, otherwise wall-clock time
    public final int kind;

    public SystemTimeClock(int kind) {
        this.kind = kind;
    }

    @Override
    public final long getTime() {
        switch(this.kind) {
            case 0: {
                return SystemClock.elapsedRealtime();
            }
            default: {
                return System.currentTimeMillis();
            }
        }
    }
}
