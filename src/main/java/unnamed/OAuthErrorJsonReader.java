/*
 * Dropbox SDK reader that turns a JSON object into a DbxOAuthError, keeping the error and
 * error_description fields and skipping any others.
 */
package unnamed;

import java.io.IOException;
import com.dropbox.core.oauth.DbxOAuthError;
import com.dropbox.core.json.JsonReader;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dropbox.core.json.JsonReadException;

public final class OAuthErrorJsonReader extends JsonReader {
    @Override
    public final Object read(JsonParser parser) throws IOException, JsonReadException {
        // The object's start location is kept so that a missing field can be reported against it.
        JsonLocation current = expectObjectStart(parser);
        String error = null;
        String errorDescription = null;

        while (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            // Advances to the value before reading or skipping it.
            parser.nextToken();

            try {
                if (name.equals("error")) {
                    error = (String) StringReader.readField(parser, name, error);
                } else if (name.equals("error_description")) {
                    errorDescription = (String) StringReader.readField(parser, name, errorDescription);
                } else {
                    skipValue(parser);
                }
            } catch (JsonReadException ex) {
                // Adds the field name to the exception so the failure points at the bad field.
                ex.addFieldContext(name);
                throw ex;
            }
        }

        expectObjectEnd(parser);
        // Only error is required: {"error":"invalid_grant"} yields an error with a null
        // description.
        if (error == null) {
            throw new JsonReadException("missing field \"error\"", current);
        } else {
            return new DbxOAuthError(error, errorDescription);
        }
    }
}
