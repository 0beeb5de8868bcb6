/*
 * Retrofit converter that reads a response body into an object with a Moshi adapter, skipping a
 * leading UTF-8 byte order mark and rejecting content left after the value.
 */
package unnamed;

import java.io.IOException;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.ByteString;
import retrofit2.Converter;
import com.squareup.moshi.JsonDataException;

public final class BomAwareJsonAdapter implements Converter {
    public static final ByteString UTF8_BOM = ByteString.Companion.decodeHex("EFBBBF");
    public final JsonAdapter delegate;

    public BomAwareJsonAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        ResponseBody response = (ResponseBody) value;
        BufferedSource source = response.source();

        Object result;
        try {
            ByteString bom = UTF8_BOM;
            // Only the first three bytes are compared; a body without the mark is read unchanged.
            if (source.rangeEquals(0, bom)) {
                source.skip(bom.size());
            }

            JsonReader reader = JsonReader.of(source);
            result = this.delegate.fromJson(reader);
            // Trailing content, such as the second object in {}{}, fails here instead of being
            // ignored.
            if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }
        } finally {
            // Runs whether or not parsing throws, so the body is closed on both paths.
            response.close();
        }
        return result;
    }
}
