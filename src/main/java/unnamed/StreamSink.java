/*
 * A sink for the outgoing body of one HTTP/2 stream. Written bytes collect in sendBuffer and are
 * sent through the stream's connection, no more at a time than the stream may still write. Checks
 * and updates of the stream's write counters and of closed happen while holding the stream's lock,
 * while the connection write itself happens outside it. write sends full 16384-byte chunks, flush
 * drains everything, and close drains the rest with the end-of-stream flag before flushing the
 * connection.
 */
package unnamed;

public final class StreamSink implements Sink {
   public final Buffer2 sendBuffer;
   public boolean finished;
   public boolean closed;
   public final Http2Stream stream;

   public StreamSink(Http2Stream stream, boolean finished) {
      this.stream = stream;
      this.finished = finished;
      this.sendBuffer = new Buffer2();
   }

   public final void emitFrame(boolean outFinished) {
      long toWrite;
      boolean finishStream;
      Http2Stream current = this.stream;
      synchronized(current) {
         this.stream.writeTimeout.enter();
         try {
            while(true) {
               current = this.stream;
               // Waits while the write allowance is used up, unless the sink is finished or closed
               // or the stream has an error code. The write timeout around the wait turns a stall
               // into an exception.
               if(current.writeBytesTotal < current.writeBytesMaximum || this.finished || this.closed || current.getErrorCode() != null) {
                  break;
               }
               this.stream.waitForIo();
            }
         }
         finally {
            this.stream.writeTimeout.exitAndThrowIfTimedOut();
         }
         this.stream.checkOutNotClosed();
         current = this.stream;
         // Sends at most what the allowance permits. For example, with 10000 bytes of room and
         // 16384 buffered, 10000 go now and the rest wait for a later call.
         toWrite = Math.min(current.writeBytesMaximum - current.writeBytesTotal, this.sendBuffer.size);
         this.stream.writeBytesTotal += toWrite;
         // The end-of-stream flag is set only if this frame empties the buffer, so a partial frame
         // never ends the stream.
         finishStream = outFinished && toWrite == this.sendBuffer.size;
      }
      current = this.stream;
      current.writeTimeout.enter();
      try {
         Http2Connection connection = current.connection;
         int streamId = current.id;
         // Written after the lock is released, so other threads can update the stream while the
         // data goes out.
         connection.writeData(streamId, finishStream, this.sendBuffer, toWrite);
      }
      finally {
         this.stream.writeTimeout.exitAndThrowIfTimedOut();
      }
   }

   @Override  // Sink
   public final void close() {
      Http2Stream current = this.stream;
      byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY;
      boolean noError = false;
      synchronized(current) {
         // A second close returns at once.
         if(this.closed) {
            return;
         }
         if(this.stream.getErrorCode() == null) {
             noError = true;
         }
      }
      // If the stream's sink is not finished, the remaining data goes out with end-of-stream on
      // its last frame. With nothing buffered and no error, an empty frame carries the
      // end-of-stream flag by itself.
      if(!this.stream.sink.finished) {
         boolean hasData = this.sendBuffer.size > 0L;
         if(hasData) {
            do {
               if(this.sendBuffer.size <= 0L) {
                  break;
               }
               this.emitFrame(true);
            }
            while(true);
         }
         else if(noError) {
            this.stream.connection.writeData(this.stream.id, true, null, 0L);
         }
      }
      synchronized(this.stream) {
         // Marked closed under the lock, then the connection is flushed and the stream is
         // cancelled if needed.
         this.closed = true;
      }
      this.stream.connection.flush();
      this.stream.cancelStreamIfNecessary();
   }

   @Override
   public final Timeout timeout() {
      return this.stream.writeTimeout;
   }

   @Override  // Sink
   public final void flush() {
      Http2Stream current = this.stream;
      byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY;
      synchronized(current) {
         this.stream.checkOutNotClosed();
      }
      // Drains the whole buffer, flushing the connection after each frame.
      while(this.sendBuffer.size > 0L) {
         this.emitFrame(false);
         this.stream.connection.flush();
      }
   }

   @Override
   public final void write(Buffer2 source, long byteCount) {
      StaticUtils.checkNotNullParameter(source, "source");
      byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY;
      this.sendBuffer.write(source, byteCount);
      // Keeps emitting while at least 16384 bytes are buffered. A smaller remainder stays until
      // the next write, flush or close.
      while(this.sendBuffer.size >= 16384L) {
         this.emitFrame(false);
      }
   }
}
