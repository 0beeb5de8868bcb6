/*
 * Builds a 10-byte value from the current time, a process-wide counter and the process id, then
 * formats its hex together with hex from idSource. The result is stored in a static field, so each
 * construction replaces the string that every instance's toString returns.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class UniqueIdGenerator {
    public static String uniqueId;
    /**
     * The counter is shared by all instances, so constructions in the same millisecond still get
     * different bytes 6 and 7.
     */
    public static final AtomicLong sequence;

    static {
        sequence = new AtomicLong(0L);
    }

    public UniqueIdGenerator(jn0 idSource) {
        byte[] bytes = new byte[10];
        long l = new Date().getTime();
        // Whole seconds go into bytes 0 to 3 after a cast to int, and the remaining 0 to 999
        // milliseconds go into bytes 4 and 5; for example, 742 ms becomes 0x02 0xE6.
        long l2 = l / 1000L;
        l %= 1000L;
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt((int) l2);
        // ByteBuffer starts in big-endian order, so setting it after putInt does not change the
        // bytes already written.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(0);
        byte[] byArray = byteBuffer.array();
        bytes[0] = byArray[0];
        bytes[1] = byArray[1];
        bytes[2] = byArray[2];
        bytes[3] = byArray[3];
        byArray = UniqueIdGenerator.toShortBytes(l);
        bytes[4] = byArray[0];
        bytes[5] = byArray[1];
        // Only the low 16 bits of the counter are kept, so 65537 gives the same bytes as 1.
        byArray = UniqueIdGenerator.toShortBytes(sequence.incrementAndGet());
        bytes[6] = byArray[0];
        bytes[7] = byArray[1];
        // The pid is cut to a short, keeping its low 16 bits.
        byArray = UniqueIdGenerator.toShortBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        bytes[8] = byArray[0];
        bytes[9] = byArray[1];
        String sourceHex = BundleUtils.toHexString(idSource.c());
        String bytesHex = BundleUtils.toHex(bytes);
        Locale locale = Locale.US;
        // Hex characters 0 to 12 hold the time bytes, 12 to 16 the counter and 16 to 20 the pid.
        // sourceHex needs at least 12 characters, or substring throws.
        UniqueIdGenerator.uniqueId = String.format(locale, "", bytesHex.substring(0, 12), bytesHex.substring(12, 16), bytesHex.subSequence(16, 20), sourceHex.substring(0, 12)).toUpperCase(locale);
    }

    /**
     * Keeps the low 16 bits of l in big-endian order; for example, 0x12345 gives 0x23 0x45.
     */
    public static byte[] toShortBytes(long l) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.putShort((short) l);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(0);
        return byteBuffer.array();
    }

    @Override
    public final String toString() {
        return uniqueId;
    }
}
