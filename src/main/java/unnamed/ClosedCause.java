/*
 * Failed channel result that records the Throwable the channel was closed with; equality and
 * hashing follow that cause, which may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.channels.ChannelResult;

public final class ClosedCause extends ChannelResult.Failed {

    public final Throwable cause;
    @Override
    public final String toString() {
        return new StringBuilder("Closed(").append(cause).append(')').toString();
    }
    @Override
    public final boolean equals(Object element) {
        return element instanceof ClosedCause &&
                Intrinsics.areEqual(cause, ((ClosedCause) element).cause);
    }
    @Override
    public final int hashCode() {
        Throwable cause = this.cause;
        // A null cause hashes to 0, so two ClosedCause(null) values are equal and share a hash.
        return cause != null ? cause.hashCode() : 0;
    }

    public ClosedCause(Throwable cause) {
        this.cause = cause;
    }
}
