package unnamed;

import com.dropbox.core.json.JsonReadException;

public final class AppCredentialsDeserializer extends com.dropbox.core.json.a {
    /**
     * Reads key, secret and host fields in any order and skips unknown fields. Only key is
     * required.
     */
    @Override
    public final AppCredentials d(JsonTokenReader jp) throws JsonReadException {
        TokenLocation location = com.dropbox.core.json.a.b(jp);
        String key = null;
        HostConfig host = null;
        String secret = null;

        // Each pass moves from the field name to its value before reading it.
        while (jp.currentToken == JsonTokenType.FIELD_NAME) {
            String f = jp.getCurrentName();
            jp.nextToken();

            try {
                if (f.equals("key")) {
                    key = (String) AppCredentials.keyField.e(jp, f, key);
                } else if (f.equals("secret")) {
                    secret = (String) AppCredentials.secretField.e(jp, f, secret);
                } else if (f.equals("host")) {
                    host = (HostConfig) HostConfig.hostField.e(jp, f, host);
                } else {
                    com.dropbox.core.json.a.h(jp);
                }
            } catch (JsonReadException e) {
                e.a(f);
                throw e;
            }
        }

        com.dropbox.core.json.a.a(jp);
        // A missing key fails with the location where the object began.
        if (key == null) {
            throw new JsonReadException("missing field \"" + "key" + "\"", location);
        } else {
            if (host == null) {
                host = HostConfig.DEFAULT;
            }
            return new AppCredentials(key, secret);
        }
    }
}
