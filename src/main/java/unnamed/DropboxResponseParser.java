/*
 * Turns a Dropbox HTTP response into an OAuth result, choosing by kind: 0 expects an
 * authorization-finish body, and any other value expects a token-refresh body.
 */
package unnamed;

import com.dropbox.core.DbxAuthFinish;
import com.dropbox.core.DbxRequestUtil;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.oauth.DbxOAuthError;
import com.dropbox.core.oauth.DbxRefreshResult;
import com.dropbox.core.DbxException;
import com.dropbox.core.oauth.DbxOAuthException;

public final class DropboxResponseParser extends DbxRequestUtil.ResponseHandler {
    
    public final int kind;
    public final Object argument;

    @Override
    public final Object handle(HttpRequestor.Response response) throws DbxException {
        // Only kind 0 reads DbxAuthFinish; every other kind is treated as a refresh response.
        switch (kind) {
            case 0:
                // A non-200 status in the auth-finish case throws the library's generic
                // unexpected-status error without reading an OAuth error body.
                if (response.getStatusCode() != 200) {
                    throw DbxRequestUtil.unexpectedStatus(response);
                }
                return (DbxAuthFinish) DbxRequestUtil.readJsonFromResponse(DbxAuthFinish.Reader, response);
            default:
                if (response.getStatusCode() != 200) {
                    // The request id header is read before the body so it can be attached to the
                    // DbxOAuthException together with the parsed OAuth error.
                    String requestId = DbxRequestUtil.getFirstHeaderMaybe(response, "X-Dropbox-Request-Id");
                    DbxOAuthError errorBody = (DbxOAuthError) DbxRequestUtil.readJsonFromResponse(DbxOAuthError.Reader, response);
                    throw new DbxOAuthException(requestId, errorBody);
                }
                return (DbxRefreshResult) DbxRequestUtil.readJsonFromResponse(DbxRefreshResult.Reader, response);
        }
    }

    public DropboxResponseParser(Object argument, int kind) {
        super();
        this.kind = kind;
        this.argument = argument;
    }
}
