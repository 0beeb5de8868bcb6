/*
 * Reads app credentials from a JSON object into a DbxAppInfo. The "key", "secret" and "host"
 * fields go through their SDK field readers, and any other field is skipped. Key is required, host
 * defaults to DbxHost.DEFAULT, and secret may stay null.
 */
package unnamed;

import java.io.IOException;
import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxHost;
import com.dropbox.core.json.JsonReader;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dropbox.core.json.JsonReadException;

public final class AppCredentialsDeserializer extends JsonReader {
    @Override
    public final DbxAppInfo read(JsonParser jp) throws IOException, JsonReadException {
        JsonLocation location = JsonReader.expectObjectStart(jp);
        String key = null;
        DbxHost host = null;
        String secret = null;

        // Loops while the parser sits on a field name. Each branch advances past the value, so the
        // next pass sees either the next name or the closing brace.
        while (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
            String f = jp.getCurrentName();
            jp.nextToken();

            try {
                if (f.equals("key")) {
                    key = (String) DbxAppInfo.KeyReader.readField(jp, f, key);
                } else if (f.equals("secret")) {
                    secret = (String) DbxAppInfo.SecretReader.readField(jp, f, secret);
                } else if (f.equals("host")) {
                    host = (DbxHost) DbxHost.Reader.readField(jp, f, host);
                } else {
                    JsonReader.skipValue(jp);
                }
            } catch (JsonReadException e) {
                // Adds the field name to the error, so it shows where in the object parsing
                // failed.
                e.addFieldContext(f);
                throw e;
            }
        }

        JsonReader.expectObjectEnd(jp);
        if (key == null) {
            // Reported at the object's start location saved at the top.
            throw new JsonReadException("missing field \"" + "key" + "\"", location);
        } else {
            if (host == null) {
                host = DbxHost.DEFAULT;
            }
            return new DbxAppInfo(key, secret, host);
        }
    }
}
