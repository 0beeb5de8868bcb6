/*
 * Uploads the bytes of a stream to the Dropbox files/upload route in one POST request. The upload
 * argument is built from config values. Headers carrying auth, user agent, content type, SDK
 * version and the encoded argument are assembled for the client's API host, a connection is
 * opened, the body is streamed, and the response is read through a handle that is closed in every
 * case.
 */
package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Random;

public final class DropboxUploader {

    public final DropboxClient client;
    public final DropboxConfig config;

    public DropboxUploader(DropboxClient client, DropboxConfig config) {
        this.client = client;
        this.config = config;
    }

    /**
     * Sends the contents of the given stream to the "2/files/upload" route and returns the result.
     */
    public final Object upload(final InputStream body) throws DbxException, IOException {
        DropboxConfig config = this.config;
        // Only the three config values are supplied; every remaining argument is null or false.
        UploadArg uploadArg = new UploadArg(config.host, config.userAgent, config.locale, null, false, null, false);
        DropboxClient client = this.client;

        UploadWriter uploadStream;
        {
            ApiClient apiClient = client.impl;
            String apiHost = apiClient.hosts.api;

            RouteStyle routeStyle = RouteStyle.UPLOAD;

            String url = OAuthUtils.buildUrl(apiHost, "2/files/upload");
            ArrayList<HeaderEntry> headers = new ArrayList<>();
            apiClient.prepare();
            apiClient.addAuthHeaders(headers);
            OAuthUtils.addUserAgent(headers, apiClient.config);
            Random random = OAuthUtils.random;
            headers.add(new HeaderEntry("Content-Type", "application/octet-stream"));
            OAuthUtils.addVersionHeader(headers, apiClient.config, "OfficialDropboxJavaSDKv2");
            // The route argument travels in a header because the request body is the raw
            // octet-stream content.
            headers.add(
                    new HeaderEntry("Dropbox-API-Arg", ApiClient.encodeArg(routeStyle, uploadArg)));

            try {
                UrlConnectionClient httpClient = (UrlConnectionClient) apiClient.config.httpClient;
                HttpURLConnection connection = httpClient.openConnection(url, headers, true);
                connection.setRequestMethod("POST");
                uploadStream = new UploadWriter(httpClient, connection);
            } catch (IOException ex) {
                // Failing to open the connection is reported as the SDK's NetworkIOException
                // instead of a bare IOException.
                throw new NetworkIOException(ex);
            }
        }

        final ResponseHandle handle = new UploadResponse(uploadStream, client.impl.httpClient);
        try {
            try {
                uploadStream.open();
                uploadStream.writeBody(body);
            } catch (IOUtil.ReadException ex) {
                throw ex.a();
            } catch (IOException ex) {
                throw new NetworkIOException(ex);
            }
            // The response is read only after the whole body has been written. The finally block
            // closes the handle even when writing or reading throws.
            return handle.read();
        } finally {
            handle.close();
        }
    }
}
