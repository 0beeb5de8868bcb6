/*
 * Reads the payload of one QueueFile entry as an InputStream. It starts four bytes after the
 * entry's position and stops once the entry's length has been read. Every read passes the new
 * position through wrapPosition, so data that runs past the end of the file continues from the
 * wrap point.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * An {@link InputStream} for a entry in a {@link QueueFile}.
 */
public final class QueueFileInputStream extends InputStream {

    public final QueueFile queueFile;
    public int position;
    public int remaining;

    public QueueFileInputStream(QueueFile queueFile, QueueEntry queueEntry) {
        this.queueFile = queueFile;
        // The first 4 bytes of the entry are skipped to reach its data; for example, an entry at
        // position 100 starts reading at wrapPosition(104).
        this.position = queueFile.wrapPosition(queueEntry.position + 4);
        this.remaining = queueEntry.length;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        Objects.requireNonNull(buffer, "buffer");
        // OR-ing offset and count gives a negative result when either is negative, so one test
        // covers both.
        if ((offset | count) < 0 || count > buffer.length - offset) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (remaining > 0) {
            // Reads are capped at the bytes left in the entry; a request for 10 bytes with 3 left
            // returns 3, and the next call returns -1.
            if (count > remaining) {
                count = remaining;
            }
            queueFile.readFully(position, buffer, offset, count);
            position = queueFile.wrapPosition(position + count);
            remaining -= count;
            return count;
        } else {
            return -1;
        }
    }

    @Override
    public final int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        // The single-byte path seeks and reads the underlying file directly, so each call costs
        // one seek.
        queueFile.file.seek(position);
        int result = queueFile.file.read();
        position = queueFile.wrapPosition(position + 1);
        remaining--;
        return result;
    }
}
