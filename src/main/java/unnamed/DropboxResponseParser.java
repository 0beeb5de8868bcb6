package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.oauth.DbxOAuthException;

public final class DropboxResponseParser extends ResponseParserBase {
    
    public final int kind;
    public final Object argument;

    @Override
    public final Object parseResponse(HttpResponse response) throws DbxException {
        // Kind 0 parses an AuthResponse and any other kind parses a RefreshResponse; both need
        // status 200.
        switch (kind) {
            case 0:
                if (response.statusCode != 200) {
                    throw DropboxRequests.unexpectedStatus(response);
                }
                return (AuthResponse) DropboxRequests.readJson(AuthResponse.STRING_SERIALIZER, response);
            default:
                if (response.statusCode != 200) {
                    // Non-200 refresh responses throw DbxOAuthException with the request id header
                    // and the parsed error body, not the generic status error.
                    String requestId = DropboxRequests.getHeader(response, "X-Dropbox-Request-Id");
                    OAuthErrorBody errorBody = (OAuthErrorBody) DropboxRequests.readJson(OAuthErrorBody.SERIALIZER, response);
                    throw new DbxOAuthException(requestId, errorBody);
                }
                return (RefreshResponse) DropboxRequests.readJson(RefreshResponse.FACTORY, response);
        }
    }

    public DropboxResponseParser(Object argument, int kind) {
        super(11);
        this.kind = kind;
        this.argument = argument;
    }
}
