/*
 * InputStream over one of two byte sources, chosen by kind. Kind 0 reads straight from a Buffer2,
 * and any other value reads from a wf1 through its buffer t, refilled by v.n(t, 8192) when empty.
 * On the wf1 side, a set u flag makes available and reads throw IOException("closed"). A refill
 * result of -1 on an empty buffer is reported as end of stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SourceInputStream extends InputStream {

    // 0: reads from a Buffer2, otherwise from a wf1 source
    public final int kind;

    @Override
    public final int available() throws IOException {
        switch (kind) {
            case 0: {
                // The long byte count is clamped, so a buffer of 3,000,000,000 bytes reports
                // 2147483647 instead of overflowing the int.
                return (int)Math.min(((Buffer2)source).u, Integer.MAX_VALUE);
            }
            default: {
                wf1 bufferedSource = (wf1)source;
                if (bufferedSource.u) {
                    throw new IOException("closed");
                } else {
                    return (int) Math.min(bufferedSource.t.u, Integer.MAX_VALUE);
                }
            }
        }
    }

    @Override
    public final void close() throws IOException {
        switch (kind) {
            case 0: {
                // Closing the stream over a Buffer2 leaves the buffer untouched.
                return;
            }
            default: {
                ((wf1)source).close();
            }
        }
    }

    @Override
    public final int read(byte bytes[], int i, int j) throws IOException {
        switch (kind) {
            case 0: {
                o90.g0(bytes, "sink");
                return ((Buffer2) source).T(bytes, i, j);
            }
            default: {
                o90.g0(bytes, "data");
                if (((wf1) source).u)
                    throw new IOException("closed");
                // Checks offset i and length j against the array size before any read.
                ResultPlaceholders.i(bytes.length, i, j);
                // Only an empty buffer triggers a refill. A refill result of -1 means end of
                // stream; otherwise T copies up to j bytes out of the buffer.
                return ((wf1)source).t.u == 0L && ((wf1)source).v.n(
                        ((wf1) source).t, 8192) == -1L ? -1
                        : ((wf1) source).t.T(bytes, i, j);
            }
        }
    }

    @Override
    public final int read() throws IOException {
        switch (kind) {
            case 0: {
                Buffer2 buffer = (Buffer2) source;
                // M yields a signed byte, and masking with 0xFF maps it to 0..255 so that -1 stays
                // free for end of stream; the byte -1 becomes 255.
                return buffer.u > 0L ? buffer.M() & 0xFF : -1;
            }
            default: {
                wf1 bufferedSource = (wf1) source;
                if (bufferedSource.u)
                    throw new IOException("closed");
                Buffer2 buffer = bufferedSource.t;
                return buffer.u != 0L || ((wf1) source).v.n(
                        ((wf1) source).t, 8192) != -1L ?
                        ((wf1) source).t.M() & 0xFF : -1;
            }
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0: {
                // The string form is the source's own string followed by ".inputStream()".
                return (Buffer2) source + ".inputStream()";
            }
            default: {
                return (wf1) source + ".inputStream()";
            }
        }
    }

    public final Object source;

    public SourceInputStream(Object obj, int i) {
        super();
        kind = i;
        source = obj;
    }
}
