/*
 * Watchdog callback whose kind selects both what happens on a timeout and the exception reported.
 * Kind 0 cancels a call. Kind 1 cancels a multiplexed stream and sends one connection ping. Kind 2
 * closes a socket and logs a failure to close it. throwIfTimedOut turns a fired watchdog into that
 * kind's exception without declaring it.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class TimeoutHandler extends WatchdogTimeout {
   public final int kind;
   public final Object target;

   public TimeoutHandler(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   public TimeoutHandler(Socket socket) {
      super();
      // The socket constructor always uses kind 2, the socket-closing case.
      this.kind = 2;
      this.target = socket;
   }

   @Override
   public final void timedOut() {
      switch(this.kind) {
         case 0:
            ((CancellableCall)this.target).cancel();
            return;
         case 1:
            ((MultiplexedStream)this.target).closeLater(StreamErrorCode.CANCEL);
            // After the stream is cancelled, the connection itself is checked with a ping.
            MultiplexedConnection connection = ((MultiplexedStream)this.target).connection;
            // Both counters are read and updated under the connection lock, so at most one ping is
            // outstanding. Example: 3 sent and 2 received returns at once; 3 sent and 3 received
            // sets sent to 4 with a deadline one second ahead.
            synchronized (connection) {
               long pongsReceived = connection.degradedPongsReceived;
               long pingsSent = connection.degradedPingsSent;
               // A degraded ping is already awaiting its pong.
               if (pongsReceived < pingsSent) {
                  return;
               }
               connection.degradedPingsSent = pingsSent + 1L;
               // 1000000000 ns is one second; the int literal fits in an int and is widened when
               // added to the long.
               connection.degradedPongDeadlineNs = System.nanoTime() + 1000000000;
            }

            // The ping is scheduled outside the lock, with a delay of 0, on the connection's
            // writer queue.
            WorkQueue queue = connection.writerQueue;
            // The task is named after the connection with " ping" appended.
            String taskName = StringHelpers.appendAndBuild(new StringBuilder(), connection.connectionName, " ping");
            queue.schedule(new PingTask(taskName, connection), 0L);
            return;
         default:
            try {
               ((Socket)this.target).close();
            } catch (Exception e) {
               IoLogger.logger.log(Level.WARNING,
                     StringHelpers.builderOf("Failed to close timed out socket ").append((Socket)this.target).toString(), e);
            } catch (AssertionError error) {
               // Only the Android socket error recognised by IoErrors is logged; any other
               // AssertionError propagates.
               if (!IoErrors.isAndroidSocketError(error)) {
                  throw error;
               }

               IoLogger.logger.log(Level.WARNING,
                     StringHelpers.builderOf("Failed to close timed out socket ").append((Socket)this.target).toString(), error);
            }
            return;
      }
   }

   @Override
   public final IOException newTimeoutException(IOException cause) {
      switch(this.kind) {
         // Kinds 1 and 2 report SocketTimeoutException; kind 0 and any other kind report
         // InterruptedIOException. In each case the given cause is chained when it is non-null.
         case 1:
            SocketTimeoutException socketTimeout = new SocketTimeoutException("timeout");
            if (cause != null) {
               socketTimeout.initCause((Throwable)cause);
            }

            return (IOException)socketTimeout;
         case 2:
            SocketTimeoutException closeTimeout = new SocketTimeoutException("timeout");
            if (cause != null) {
               closeTimeout.initCause((Throwable)cause);
            }

            return (IOException)closeTimeout;
         default:
            InterruptedIOException interrupted = new InterruptedIOException("timeout");
            if (cause != null) {
               interrupted.initCause((Throwable)cause);
            }

            return (IOException)interrupted;
      }
   }

   public final void throwIfTimedOut() {
      // When exit reports true, this throws the kind's timeout exception with no cause.
      if (this.exit()) {
         IOException timeout = this.newTimeoutException((IOException)null);
         // sneakyThrow itself throws, so the outer throw is never reached; it lets an IOException
         // escape a method with no throws clause.
         throw sneakyThrow(timeout);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as an unchecked type at the call site and the cast is erased, so the
      // exception passes through unchanged.
      throw (T) thrown;
   }
}
