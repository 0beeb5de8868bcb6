/*
 * Puts a Buffer2 in front of a Sink. Each write method appends to the buffer and then calls
 * emitCompleteSegments, which passes only complete segments down to the sink and keeps the partial
 * tail buffered. flush writes everything that remains, tail included, and then flushes the sink;
 * close does the same final write, closes the sink and marks itself closed. Once closed, every
 * write, flush and emit throws IllegalStateException("closed"), and a second close does nothing.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedSink {

    public final Sink sink;
    public final Buffer2 buffer;
    /**
     * Set only by close, after it has tried both the final write and the sink close, so it becomes
     * true even when either of those throws.
     */
    public boolean closed;

    public RealBufferedSink(Sink sink) {
        KotlinHelpers.checkNotNullParameter(sink, "sink");
        this.sink = sink;
        buffer = new Buffer2();
    }

    @Override
    public final BufferedSink writeUtf8(String string) {
        KotlinHelpers.checkNotNullParameter(string, "string");
        if (closed) {
            IllegalStateException exception = new IllegalStateException("closed".toString());
            throw exception;
        } else {
            buffer.writeUtf8(string);
            // emitCompleteSegments returns this, which lets write calls be chained.
            return emitCompleteSegments();
        }
    }

    @Override
    public final BufferedSink writeLong(long value) {
        if (closed) {
            IllegalStateException exception = new IllegalStateException("closed".toString());
            throw exception;
        } else {
            buffer.writeLong(value);
            return emitCompleteSegments();
        }
    }

    @Override
    public final BufferedSink writeUtf8(String str, int beginIndex, int endIndex) {
        KotlinHelpers.checkNotNullParameter(str, "string");
        if (closed) {
            IllegalStateException exception = new IllegalStateException("closed".toString());
            throw exception;
        } else {
            buffer.writeUtf8Range(str, beginIndex, endIndex);
            return emitCompleteSegments();
        }
    }

    @Override
    public final BufferedSink writeInt(int i) {
        if (!closed) {
            buffer.writeInt(i);
            return emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final BufferedSink writeDecimalLong(long j) {
        if (!closed) {
            buffer.writeDecimalLong(j);
            return emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final BufferedSink writeByte(int i) {
        if (!closed) {
            buffer.writeByte(i);
            return emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final BufferedSink writeShort(int i) {
        if (!closed) {
            buffer.writeShort(i);
            return emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final Timeout timeout() {
        // Timeouts come from the wrapped sink; this class adds none of its own.
        return sink.timeout();
    }

    @Override
    public final void flush() {
        if (!closed) {
            // Unlike emitCompleteSegments, this writes every buffered byte, including a partial
            // segment.
            if (buffer.size > 0) {
                sink.write(buffer, buffer.size);
            }
        } else {
            IllegalStateException exception = new IllegalStateException("closed".toString());
            throw exception;
        }
        sink.flush();
    }

    @Override
    public final BufferedSink write(byte[] source) {
        KotlinHelpers.checkNotNullParameter(source, "source");
        if (!closed) {
            buffer.writeBytes(source);
            return emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override
    public final BufferedSink write(ByteString byteString) {
        KotlinHelpers.checkNotNullParameter(byteString, "byteString");
        if (!closed) {
            buffer.writeByteString(byteString);
            return emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final void write(Buffer2 source, long byteCount) {
        KotlinHelpers.checkNotNullParameter(source, "source");
        if (!closed) {
            buffer.write(source, byteCount);
            emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final int write(ByteBuffer source) {
        KotlinHelpers.checkNotNullParameter(source, "source");
        if (!closed) {
            // The returned count is the number of bytes taken from the ByteBuffer into the buffer,
            // not the number that reached the sink.
            int written = buffer.write(source);
            emitCompleteSegments();
            return written;
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final Buffer2 buffer() {
        // This returns the live buffer. Bytes written straight into it stay there until a later
        // write, flush or close pushes them to the sink.
        return buffer;
    }

    @Override
    public final BufferedSink write(byte[] source, int offset, int byteCount) {
        KotlinHelpers.checkNotNullParameter(source, "source");
        if (!closed) {
            buffer.writeBytesRange(source, offset, byteCount);
            return emitCompleteSegments();
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    public final BufferedSink emitCompleteSegments() {
        if (!closed) {
            // Only whole segments are sent down, so small writes collect here. If the buffer holds
            // one full segment plus 10 bytes, only the full segment goes to the sink and the 10
            // bytes wait.
            long byteCount = buffer.completeSegmentByteCount();
            if (byteCount > 0L) {
                sink.write(buffer, byteCount);
            }
            return this;
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final void close() {
        if (!closed) {
            // The first failure is kept so that the sink is still closed after a failed final
            // write; if both steps fail, the write error wins and the close error is dropped.
            Throwable thrown = null;
            try {
                if (buffer.size > 0L) {
                    sink.write(buffer, buffer.size);
                }
            } catch (Throwable writeError) {
                thrown = writeError;
            }
            try {
                sink.close();
            } catch (Throwable closeError) {
                if (thrown == null) {
                    thrown = closeError;
                }
            }
            closed = true;
            if (thrown != null) {
                // rethrow never returns; the throw keyword here only lets the method compile, and
                // the original throwable escapes unchanged.
                throw rethrow(thrown);
            }
        }
    }

    @Override
    public final String toString() {
        return StringBuilderFactory.create("buffer(").append(sink).append(')').toString();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked throwable passes through as unchecked
        // without being wrapped.
        throw (T) thrown;
    }
}
