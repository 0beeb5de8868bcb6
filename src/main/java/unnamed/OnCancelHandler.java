/*
 * Cancellation handler whose kind chooses the action. Kind 0 calls e() on a q50 handler, and any
 * other kind passes the cause to an oh0 handler's o(). o(Object) sends its argument to b as a
 * Throwable and returns x32.a, and toString labels kind 0 DisposeOnCancel and other kinds
 * InvokeOnCancel.
 */
package unnamed;

public final class OnCancelHandler extends dn {
    public final Object handler;

    public final int kind;

    public OnCancelHandler(Object object, int kind) {
        super();
        this.kind = kind;
        this.handler = object;
    }

    @Override
    public final void b(Throwable cause) {
        switch (kind) {
            case 0:
                ((q50) handler).e();
                break;
            default:
                ((oh0) handler).o(cause);
                break;
        }
    }

    @Override
    public final Object o(Object p1) {
        switch (kind) {
            case 0:
                // The cast needs a Throwable or null argument; anything else throws
                // ClassCastException before b runs.
                b((Throwable) p1);
                return x32.a;
            default:
                b((Throwable) p1);
                return x32.a;
        }
    }

    @Override
    public final String toString() {
    switch (kind) {
        case 0:
            return StringUtils2.t("DisposeOnCancel[").append((q50) handler).append(']').toString();
        default:
            return StringUtils2.t("InvokeOnCancel[").append(o90.K0((oh0) handler)).append('@').append(o90.O0(this)).append(']').toString();
    }
}
}
