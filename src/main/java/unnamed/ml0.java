/*
 * Sink that forwards writes to owner.g until it is closed. close runs only once: it passes its
 * timeout to ol0.i and then sets owner.a to 3.
 */
package unnamed;

public final class ml0
        implements is1 {

    public boolean closed;
    public final ol0 owner;
    public final cf0 timeout;

    public ml0(ol0 codec) {
        owner = codec;
        // The timeout wraps the value of owner.g.d() read at construction.
        timeout = new cf0(codec.g.d());
    }

    @Override
    public final void close() {
        if (closed)
            return;
        closed = true;
        ol0.i(owner, timeout);
        owner.a = 3;
    }

    @Override
    public final void flush() {
        if (closed)
            return;
        else
            owner.g.flush();
    }

    @Override
    public final void j(Buffer2 source, long byteCount) {
        o90.g0(source, "source");
        // Writing after close throws IllegalStateException, whereas flush after close just
        // returns.
        if (closed) {
            String message = "closed";

            throw new IllegalStateException(message.toString());
        }
        // Checks byteCount against source.u, with offset 0, before forwarding the write.
        l52.b(source.u, 0L, byteCount);
        owner.g.j(source, byteCount);
    }

    @Override
    public final l02 d() {
        return timeout;
    }
}
