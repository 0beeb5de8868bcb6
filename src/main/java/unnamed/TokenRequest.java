/*
 * Posts a form-encoded OAuth token request built from the config's client id and the scopes, then
 * hands the HTTP response to a responder for parsing. The caller's extra headers are copied and a
 * Content-Type header is appended. The response body is closed after parsing, whether parsing
 * succeeds or throws.
 */
package unnamed;

import com.dropbox.core.DbxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class TokenRequest {
    public final OAuthConfig config;
    public final BaseDelegate responder;
    public final String appKey;
    public final String path;
    public final String userAgent;
    public final String[] scopes;
    public final List extraHeaders;

    public TokenRequest(OAuthConfig config, String appKey, String[] scopes, List extraHeaders, BaseDelegate responder) {
        this.config = config;
        this.userAgent = "OfficialDropboxJavaSDKv2";
        this.appKey = appKey;
        this.path = "oauth2/token";
        this.scopes = scopes;
        this.extraHeaders = extraHeaders;
        this.responder = responder;
    }

    public final Object execute() throws DbxException {
        OAuthConfig config = this.config;
        String userAgent = this.userAgent;
        String appKey = this.appKey;
        String path = this.path;
        String[] scopes = this.scopes;
        List extraHeaders = this.extraHeaders;
        // The body encodes clientId and the scopes; fields are read into locals first.
        String body = OAuthUtils.buildFormBody(config.clientId, scopes);

        byte[] bytes;
        try {
            bytes = body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw ViewUtils.createRuntimeException("UTF-8 should always be supported", e);
        }

        List headers;
        if (extraHeaders == null) {
            headers = new ArrayList<>();
        } else {
            // Copying keeps the caller's list unchanged when Content-Type is added.
            headers = new ArrayList<>(extraHeaders);
        }

        headers.add(new HeaderEntry("Content-Type", "application/x-www-form-urlencoded; charset=utf-8"));
        HttpResponse response = OAuthUtils.sendRequest(config, userAgent, appKey, path, bytes, headers);
        BaseDelegate responder = this.responder;

        try {
            return responder.parseResponse(response);
        } finally {
            // Closed in finally; a close failure is swallowed, so it cannot replace the parse
            // result or its exception.
            InputStream stream = (InputStream) response.body;
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
