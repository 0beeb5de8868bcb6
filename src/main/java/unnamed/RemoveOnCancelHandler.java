/*
 * Completion handler that calls continuation.z() when it runs; the passed cause is not used. o
 * casts its argument to Throwable, runs b, and returns x32.a.
 */
package unnamed;

public final class RemoveOnCancelHandler extends eg {
    public final dw0 continuation;

    @Override
    public final void b(Throwable cause) {
        this.continuation.z();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("RemoveOnCancel[")).append(this.continuation).append(']');
        return builder.toString();
    }

    public RemoveOnCancelHandler(dw0 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object o(Object p1) {
        this.b((Throwable)p1);
        return x32.a;
    }
}
