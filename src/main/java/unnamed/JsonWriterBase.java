/*
 * Abstract JSON output contract in the Jackson style. Subclasses write tokens such as objects,
 * arrays, field names and scalars, and also flush and close. The one concrete helper, fail, raises
 * a JsonGenerationException even though no throws clause declares it.
 */
package unnamed;

import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.JsonGenerationException;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public abstract class JsonWriterBase implements Closeable, Flushable {
    /**
     * Held for subclasses; nothing here reads it.
     */
    public PrettyPrinter printer;

    public abstract void writeStartArray();

    public abstract void writeDouble(double value);

    public abstract void writeLong(long value);

    public abstract void writeChar(char value);

    public abstract void writeRaw(String rawJson);

    public abstract void writeRaw(char[] text, int length);

    public abstract void writeStartObject();

    public abstract void writeEndObject();

    public abstract void writeString(String value);

    public abstract void writeRawField(String fieldName, String rawJson);

    /**
     * JsonGenerationException is a checked IOException subclass. Passing it through sneakyThrow
     * lets it leave a method that declares no throws, and fail never returns normally.
     */
    public final void fail(final String message) {
        try {
            throw new JsonGenerationException(message);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public abstract void writeBoolean(boolean value);

    @Override
    public abstract void flush() throws IOException;

    public abstract void writeEndArray();

    public abstract void writeNull();

    public abstract void writeFieldName(String fieldName);

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
