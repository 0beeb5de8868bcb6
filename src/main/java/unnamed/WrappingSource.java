/*
 * Source that works in one of two modes, set by its constructor, with kind switching every method.
 * Kind 1 reads bytes from an InputStream straight into the sink's tail segment after checking its
 * Timeout. Kind 0 forwards reads and closes to another Source inside a WatchdogTimeout's enter and
 * exit, turning an expired timeout into a timeout exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class WrappingSource implements Source {
  public final int kind;

  /**
   * Kind 1 holds the InputStream and Timeout in these two fields; kind 0 holds the WatchdogTimeout
   * and the wrapped Source.
   */
  public final Object wrapped;
  public final Object timeoutOrSource;

  public WrappingSource(InputStream input, Timeout timeout) {
    kind = 1;

    this.wrapped = input;
    this.timeoutOrSource = timeout;
  }

  @Override
  public Timeout timeout() {
    switch (kind) {
      case 0:
        return (WatchdogTimeout) wrapped;
      default:
        return (Timeout) timeoutOrSource;
    }
  }

  public WrappingSource(WatchdogTimeout timeout, Source source) {
    kind = 0;
    wrapped = timeout;
    timeoutOrSource = source;
  }

  @Override
  public long read(Buffer2 sink, long byteCount) throws IOException {
    switch (kind) {
      case 0:
        WatchdogTimeout timeout = (WatchdogTimeout) wrapped;
        timeout.enter();
        long result;
        try {
          try {
            result = ((Source) timeoutOrSource).read(sink, byteCount);
          } catch (IOException e) {
            throw timeout.exit() ? timeout.newTimeoutException(e) : e;
          }
        } catch (Throwable e) {
          timeout.exit();
          throw e;
        }
        // Even after a normal read, an expired timeout replaces the result with a timeout
        // exception that has no cause.
        if (timeout.exit()) {
          throw timeout.newTimeoutException(null);
        }
        return result;
      default:
        // A request for zero bytes returns 0 without touching the stream or the timeout; a
        // negative count is rejected.
        if (byteCount == 0L) return 0L;

        if (!(byteCount >= 0)) {
          throw new IllegalArgumentException(StringUtils2.formatLong("byteCount < 0: ", byteCount).toString());
        }
        try {
          ((Timeout) timeoutOrSource).throwIfReached();

          Segment tail = sink.writableSegment(1);
          // A read never crosses the tail segment: with limit 8000, a request for 1000 bytes
          // copies at most 192.
          int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
          int bytesRead = ((InputStream) wrapped).read(tail.data, tail.limit, maxToCopy);
          if (bytesRead == -1) {
            if (tail.pos == tail.limit) {
              // We allocated a tail segment, but didn't end up needing it. Recycle!
              sink.head = tail.pop();
              SegmentPool.recycle(tail);
            }
            return -1L;
          }
          tail.limit += bytesRead;
          sink.size += bytesRead;
          return bytesRead;
        } catch (AssertionError e) {
          if (ResultPlaceholders.isIoAssertion(e)) throw new IOException(e);
          throw e;
        }
    }
  }

  @Override
  public void close() throws IOException {
    // Kind 0 closes the wrapped source inside the same timeout window as read; kind 1 just closes
    // the stream.
    switch (kind) {
      case 0:
        WatchdogTimeout timeout = (WatchdogTimeout) wrapped;
        timeout.enter();
        try {
          try {
            ((Source) timeoutOrSource).close();
          } catch (IOException e) {
            throw timeout.exit() ? timeout.newTimeoutException(e) : e;
          }
        } catch (Throwable e) {
          timeout.exit();
          throw e;
        }
        if (timeout.exit()) {
          throw timeout.newTimeoutException(null);
        }
        break;
      default:
        ((InputStream) wrapped).close();
    }
  }

  @Override
  public String toString() {
    switch (kind) {
      case 0:
        return StringUtils2.builder("AsyncTimeout.source(").append((Source) timeoutOrSource).append(')').toString();
      default:
        return StringUtils2.builder("source(").append((InputStream) wrapped).append(')').toString();
    }
  }
}
