/*
 * A single shared instance whose a() returns a Long from it2.s.b().
 */
package unnamed;

import java.util.Objects;

public final class TimeSource implements mj2 {
    public static final TimeSource INSTANCE = new TimeSource();

    @Override
    public final Object a() {
        oj2 source = qj2.b;
        // Throws NullPointerException if gt2.u.a() yields null, before any time is read.
        Objects.requireNonNull((it2) gt2.u.a());
        return ((Long) it2.s.b()).longValue();
    }
}
