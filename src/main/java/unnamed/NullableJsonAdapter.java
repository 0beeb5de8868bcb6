/*
 * Moshi-style JSON adapter that sends reads and writes through bound adapter methods when present,
 * and to a delegate adapter otherwise. For a non-nullable binding it handles JSON null itself, so
 * the bound method never sees null. Reflection failures are unwrapped: an IOException cause is
 * rethrown as is, and any other cause becomes a JsonDataException carrying the reader or writer
 * path.
 */
package unnamed;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Set;

public final class NullableJsonAdapter extends JsonValueAdapter {
    public final AdapterMethodBinding toAdapter;
    public final JsonValueAdapter delegate;
    public final AdapterRegistry bindings;
    public final AdapterMethodBinding fromAdapter;
    public final Set annotations;
    public final Type type;

    public NullableJsonAdapter(AdapterMethodBinding toAdapter, JsonValueAdapter delegate, AdapterRegistry bindings, AdapterMethodBinding fromAdapter, Set annotations, Type type) {
        this.toAdapter = toAdapter;
        this.delegate = delegate;
        this.bindings = bindings;
        this.fromAdapter = fromAdapter;
        this.annotations = annotations;
        this.type = type;
    }

    @Override
    public final Object fromJson(JsonValueReader jsonReader) {
        try {
            // A null fromAdapter means no reading method was bound, so the delegate parses the
            // value.
            AdapterMethodBinding fromAdapter = this.fromAdapter;
            if (fromAdapter == null) {
                return this.delegate.fromJson(jsonReader);
            }
            // Token 9 is a JSON null.
            if (!fromAdapter.nullable && jsonReader.peek() == 9) {
                jsonReader.nextNull();
                return null;
            }
            try {
                // The bound method is invoked reflectively, so its own exceptions arrive wrapped
                // in InvocationTargetException.
                return this.fromAdapter.fromJson(jsonReader);
            } catch (InvocationTargetException e) {
                // An IOException cause is rethrown unwrapped so I/O errors keep their type; any
                // other cause gains the JSON path for context.
                Throwable throwable = e.getCause();
                if (throwable instanceof IOException) {
                    throw (IOException) throwable;
                }
                throw new JsonDataException(throwable + " at " + jsonReader.getPath(), throwable);
            }
        } catch (Throwable thrown) {
            // Every Throwable, including checked IOException, leaves through rethrow unchanged, so
            // fromJson needs no throws clause.
            throw NullableJsonAdapter.rethrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonValueWriter jsonWriter, Object object) {
        try {
            AdapterMethodBinding toAdapter = this.toAdapter;
            if (toAdapter == null) {
                this.delegate.toJson(jsonWriter, object);
            } else if (!toAdapter.nullable && object == null) {
                jsonWriter.nullValue();
            } else {
                try {
                    toAdapter.toJson(jsonWriter, object);
                } catch (InvocationTargetException e) {
                    Throwable throwable = e.getCause();
                    if (throwable instanceof IOException) {
                        throw (IOException) throwable;
                    }
                    // The writer path pins the failing value's location, for example a path such
                    // as $.items[2].
                    throw new JsonDataException(throwable + " at " + jsonWriter.getPath(), throwable);
                }
            }
        } catch (Throwable thrown) {
            throw NullableJsonAdapter.rethrow(thrown);
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = StringUtils2.newBuilder("JsonAdapter");
        stringBuilder.append(this.annotations);
        stringBuilder.append("(");
        stringBuilder.append(this.type);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
