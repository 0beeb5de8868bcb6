package unnamed;

import com.dropbox.core.json.JsonReadException;

public final class OAuthErrorJsonReader extends com.dropbox.core.json.a {
    @Override
    public final Object d(ga1 parser) throws JsonReadException {
        JsonLocation current = b(parser);
        String error = null;
        String errorDescription = null;

        // Fields are read until the object ends. Unknown keys are skipped, so extra fields never
        // fail the parse.
        while (parser.u == JsonToken.FIELD_NAME) {
            String name = parser.U();
            parser.a0();

            try {
                if (name.equals("error")) {
                    error = (String) c.e(parser, name, error);
                } else if (name.equals("error_description")) {
                    errorDescription = (String) c.e(parser, name, errorDescription);
                } else {
                    h(parser);
                }
            } catch (JsonReadException ex) {
                // The field name is passed to the exception before it is rethrown.
                ex.a(name);
                throw ex;
            }
        }

        a(parser);
        // "error" is required. "error_description" may be absent and then stays null.
        if (error == null) {
            throw new JsonReadException("missing field \"error\"", current);
        } else {
            return new OAuthError(error, errorDescription);
        }
    }
}
