/*
 * Serves an in-memory imitation of Dropbox's file routes over HTTPS on the loopback address; start
 * must run before port, url or stop. Each request goes through handle, which checks for a bearer
 * token, reads the whole body, then dispatches on the route while holding the server's lock, so
 * the shared maps and counter change one request at a time. Current files sit in a TreeMap keyed
 * by lower-case path, so folder lookups and listings can take a key range by prefix. Every written
 * revision stays in a second map, even after its file is deleted. Folders are never stored but
 * derived from the paths of the files beneath them.
 */
package org.syretra.teloz.stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stands in for the Dropbox API v2 routes that the app's sync code calls through the Dropbox SDK:
 * files/upload, files/download (content host), files/delete, files/delete_v2, files/list_folder,
 * files/list_folder/continue and files/get_metadata (api host). Files live in memory with their
 * revisions; paths are case-insensitive; writes follow the SDK's WriteMode (add, overwrite,
 * update with a rev) and autorename, with Dropbox's conflict errors.
 * <p>
 * The SDK always speaks HTTPS to port 443 of the DbxHost hosts (a host there cannot carry a port),
 * so this server speaks HTTPS too, with the self-signed certificate in dropbox-stub.p12 (for
 * 127.0.0.1 and localhost). The app's DbxClientV2 is pointed at it with
 * {@code new DbxHost(host(), host(), host(), host())} and a request config whose requestor trusts
 * {@link #trustManager()}: an {@code OkHttp3Requestor} over an OkHttpClient with
 * {@code sslSocketFactory(clientSslContext().getSocketFactory(), trustManager())}. Unless the server
 * runs on port 443, that client also carries the app's BaseUrlInterceptor from
 * {@code "https://" + host() + "/"} to {@link #url()}, the way the translations API is redirected.
 * Any bearer token is accepted; a request without one gets invalid_access_token.
 */
public final class DropboxServer {

    private static final char[] STORE_PASSWORD = "stubpass".toCharArray();
    private static final int BLOCK = 4 * 1024 * 1024;

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    /** Current files by lower-case path. */
    private final TreeMap<String, FileEntry> files = new TreeMap<>();
    /** Every revision ever written, by rev. */
    private final Map<String, FileEntry> revisions = new HashMap<>();
    private long counter;
    private HttpsServer server;

    private record FileEntry(String pathDisplay, byte[] content, String rev, String id, Instant serverModified,
                             Instant clientModified) {
        String pathLower() {
            return pathDisplay.toLowerCase(Locale.ROOT);
        }
    }

    /** An error answered as HTTP 409 with Dropbox's error body. */
    private static final class ApiError extends Exception {
        final int status;
        final String summary;
        final Object error;

        ApiError(int status, String summary, Object error) {
            super(summary);
            this.status = status;
            this.summary = summary;
            this.error = error;
        }
    }

    /** Starts on the given port of the loopback address; 0 picks a free port. */
    public DropboxServer start(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/2/files/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The host for each of DbxHost's four hosts (api, content, web, notify). */
    public String host() {
        return "127.0.0.1";
    }

    /** The base URL the SDK's requests to host() are sent on to, ending in '/'. */
    public String url() {
        return "https://" + host() + ":" + port() + "/";
    }

    /** Trusts this server's certificate. */
    public static X509TrustManager trustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore());
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A client SSLContext that trusts this server's certificate. */
    public static SSLContext clientSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager()}, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyStore keyStore() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = DropboxServer.class.getResourceAsStream("/dropbox-stub.p12")) {
            store.load(in, STORE_PASSWORD);
        }
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
                throw new ApiError(401, "invalid_access_token/", tag("invalid_access_token"));
            }
            String route = exchange.getRequestURI().getPath().substring("/2/files/".length());
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                switch (route) {
                    case "upload":
                        sendJson(exchange, upload(arg(exchange), body));
                        break;
                    case "download":
                        download(exchange, arg(exchange));
                        break;
                    case "delete":
                        sendJson(exchange, delete(rpcArg(body)));
                        break;
                    case "delete_v2":
                        sendJson(exchange, object("metadata", delete(rpcArg(body))));
                        break;
                    case "get_metadata":
                        sendJson(exchange, getMetadata(rpcArg(body)));
                        break;
                    case "list_folder":
                        sendJson(exchange, listFolder(rpcArg(body)));
                        break;
                    case "list_folder/continue":
                        sendJson(exchange, listFolderContinue(rpcArg(body)));
                        break;
                    default:
                        send(exchange, 404, "text/plain", ("Unknown route " + route).getBytes(StandardCharsets.UTF_8), null);
                }
            }
        } catch (ApiError e) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error_summary", e.summary);
            error.put("error", e.error);
            send(exchange, e.status, "application/json", json.toJson(error).getBytes(StandardCharsets.UTF_8), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> upload(Map<String, Object> arg, byte[] content) throws ApiError {
        String path = (String) arg.get("path");
        Object mode = arg.getOrDefault("mode", "add");
        String modeTag = mode instanceof Map ? (String) ((Map<?, ?>) mode).get(".tag") : (String) mode;
        boolean autorename = Boolean.TRUE.equals(arg.get("autorename"));
        boolean strict = Boolean.TRUE.equals(arg.get("strict_conflict"));
        Instant clientModified = arg.get("client_modified") != null ? Instant.parse((String) arg.get("client_modified")) : null;
        checkPath(path);

        FileEntry existing = files.get(path.toLowerCase(Locale.ROOT));
        boolean conflict;
        switch (modeTag) {
            case "overwrite":
                conflict = false;
                break;
            case "update":
                String rev = (String) ((Map<?, ?>) mode).get("update");
                // Without strict_conflict, identical content or a deleted file is no conflict.
                conflict = existing != null ? !existing.rev.equals(rev) && (strict || !sameContent(existing, content))
                        : strict && revisions.containsKey(rev);
                break;
            default:
                conflict = existing != null && (strict || !sameContent(existing, content));
        }
        if (existing != null && !conflict && sameContent(existing, content) && !"overwrite".equals(modeTag)) {
            return metadata(existing);
        }
        if (conflict) {
            if (!autorename) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put(".tag", "path");
                error.put("reason", object(".tag", "conflict", "conflict", tag("file")));
                error.put("upload_session_id", "session-" + (++counter));
                throw new ApiError(409, "path/conflict/file/", error);
            }
            path = freeName(path);
            existing = null;
        }
        String id = existing != null ? existing.id : "id:" + String.format("%022d", ++counter);
        String display = existing != null ? existing.pathDisplay : path;
        FileEntry entry = new FileEntry(display, content, String.format("%016x", ++counter), id,
                Instant.now().truncatedTo(ChronoUnit.SECONDS), clientModified);
        files.put(entry.pathLower(), entry);
        revisions.put(entry.rev, entry);
        return metadata(entry);
    }

    private String freeName(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String base = dot > slash ? path.substring(0, dot) : path;
        String extension = dot > slash ? path.substring(dot) : "";
        for (int n = 1; ; n++) {
            String candidate = base + " (" + n + ")" + extension;
            if (!files.containsKey(candidate.toLowerCase(Locale.ROOT))) {
                return candidate;
            }
        }
    }

    private void download(HttpExchange exchange, Map<String, Object> arg) throws ApiError, IOException {
        String path = (String) arg.get("path");
        String rev = (String) arg.get("rev");
        FileEntry entry = resolve(path);
        if (rev != null && entry != null && !entry.rev.equals(rev)) {
            FileEntry old = revisions.get(rev);
            entry = old != null && old.pathLower().equals(entry.pathLower()) ? old : null;
        }
        if (entry == null) {
            throw new ApiError(409, "path/not_found/", object(".tag", "path", "path", tag("not_found")));
        }
        send(exchange, 200, "application/octet-stream", entry.content, asciiJson(metadata(entry)));
    }

    private Map<String, Object> delete(Map<String, Object> arg) throws ApiError {
        String path = (String) arg.get("path");
        FileEntry entry = resolve(path);
        if (entry != null) {
            files.remove(entry.pathLower());
            return metadata(entry);
        }
        // Folders exist here only as prefixes of stored file paths, so a path with no files
        // beneath it gives path_lookup/not_found. Dropbox keeps folders as entries of their own
        // and also deletes an empty one.
        String folder = path.toLowerCase(Locale.ROOT) + "/";
        List<String> inside = new ArrayList<>(files.subMap(folder, folder + Character.MAX_VALUE).keySet());
        if (inside.isEmpty()) {
            throw new ApiError(409, "path_lookup/not_found/", object(".tag", "path_lookup", "path_lookup", tag("not_found")));
        }
        String display = files.get(inside.get(0)).pathDisplay.substring(0, path.length());
        inside.forEach(files::remove);
        return folderMetadata(display);
    }

    private Map<String, Object> getMetadata(Map<String, Object> arg) throws ApiError {
        String path = (String) arg.get("path");
        FileEntry entry = resolve(path);
        if (entry != null) {
            return metadata(entry);
        }
        String folderDisplay = folderDisplay(path);
        if (folderDisplay == null) {
            throw new ApiError(409, "path/not_found/", object(".tag", "path", "path", tag("not_found")));
        }
        return folderMetadata(folderDisplay);
    }

    private Map<String, Object> listFolder(Map<String, Object> arg) throws ApiError {
        String path = (String) arg.getOrDefault("path", "");
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        boolean recursive = Boolean.TRUE.equals(arg.get("recursive"));
        int limit = arg.get("limit") instanceof Number ? ((Number) arg.get("limit")).intValue() : 2000;
        // A folder with no files under it counts as missing here, so listing it gives
        // path/not_found, whereas Dropbox lists an existing empty folder with no entries.
        if (!path.isEmpty() && folderDisplay(path) == null) {
            throw new ApiError(409, "path/not_found/", object(".tag", "path", "path", tag("not_found")));
        }
        return page(path, recursive, limit, 0);
    }

    private Map<String, Object> listFolderContinue(Map<String, Object> arg) throws ApiError {
        String[] cursor;
        try {
            cursor = new String(Base64.getUrlDecoder().decode((String) arg.get("cursor")), StandardCharsets.UTF_8).split("\n", -1);
        } catch (IllegalArgumentException e) {
            cursor = new String[0];
        }
        if (cursor.length != 4) {
            throw new ApiError(409, "reset/", tag("reset"));
        }
        return page(cursor[0], Boolean.parseBoolean(cursor[1]), Integer.parseInt(cursor[2]), Integer.parseInt(cursor[3]));
    }

    /** One page of the folder's entries, in path order, from the given offset. */
    private Map<String, Object> page(String path, boolean recursive, int limit, int offset) {
        String prefix = path.toLowerCase(Locale.ROOT) + "/";
        TreeMap<String, Map<String, Object>> entries = new TreeMap<>();
        for (FileEntry entry : files.subMap(prefix, prefix + Character.MAX_VALUE).values()) {
            String rest = entry.pathDisplay.substring(prefix.length());
            // The folders between the listed one and each file are entries too.
            for (int slash = rest.indexOf('/'); slash >= 0; slash = recursive ? rest.indexOf('/', slash + 1) : -1) {
                String folder = entry.pathDisplay.substring(0, prefix.length() + slash);
                entries.putIfAbsent(folder.toLowerCase(Locale.ROOT), folderMetadata(folder));
            }
            if (recursive || rest.indexOf('/') < 0) {
                entries.put(entry.pathLower(), metadata(entry));
            }
        }
        List<Map<String, Object>> all = new ArrayList<>(entries.values());
        int end = Math.min(all.size(), offset + limit);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("entries", all.subList(Math.min(offset, end), end));
        // The cursor holds only the path, the recursive flag, the limit and the end offset, and
        // list_folder/continue lists the current files again from that offset. So it never reports
        // deleted entries, and its pages shift when files are added or removed in between.
        // Dropbox's cursor instead yields the changes since the listing, including deleted
        // entries.
        String cursor = path + "\n" + recursive + "\n" + limit + "\n" + end;
        result.put("cursor", Base64.getUrlEncoder().encodeToString(cursor.getBytes(StandardCharsets.UTF_8)));
        result.put("has_more", end < all.size());
        return result;
    }

    /** A file by path, "id:..." or "rev:...". */
    private FileEntry resolve(String path) throws ApiError {
        if (path == null) {
            throw new ApiError(400, "path/malformed_path/", object(".tag", "path", "path", tag("malformed_path")));
        }
        if (path.startsWith("id:")) {
            // Only current files are searched by id. A folder's "id:folder…" value from
            // folderMetadata never resolves here, unlike Dropbox, which accepts folder ids as
            // paths.
            return files.values().stream().filter(entry -> entry.id.equals(path)).findFirst().orElse(null);
        }
        if (path.startsWith("rev:")) {
            return revisions.get(path.substring(4));
        }
        checkPath(path);
        return files.get(path.toLowerCase(Locale.ROOT));
    }

    /** The display path of a folder that holds files, or null when there is none. */
    private String folderDisplay(String path) {
        String prefix = path.toLowerCase(Locale.ROOT) + "/";
        Map.Entry<String, FileEntry> first = files.ceilingEntry(prefix);
        if (first == null || !first.getKey().startsWith(prefix)) {
            return null;
        }
        return first.getValue().pathDisplay.substring(0, path.length());
    }

    private static void checkPath(String path) throws ApiError {
        if (path == null || !path.startsWith("/") || path.endsWith("/")) {
            throw new ApiError(409, "path/malformed_path/", object(".tag", "path", "path", tag("malformed_path")));
        }
    }

    private static boolean sameContent(FileEntry entry, byte[] content) {
        return Arrays.equals(entry.content, content);
    }

    private static Map<String, Object> metadata(FileEntry entry) {
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put(".tag", "file");
        metadata.put("name", entry.pathDisplay.substring(entry.pathDisplay.lastIndexOf('/') + 1));
        metadata.put("id", entry.id);
        String serverModified = entry.serverModified.toString();
        metadata.put("client_modified", entry.clientModified != null ? entry.clientModified.toString() : serverModified);
        metadata.put("server_modified", serverModified);
        metadata.put("rev", entry.rev);
        metadata.put("size", entry.content.length);
        metadata.put("path_lower", entry.pathLower());
        metadata.put("path_display", entry.pathDisplay);
        metadata.put("is_downloadable", true);
        metadata.put("content_hash", contentHash(entry.content));
        return metadata;
    }

    private static Map<String, Object> folderMetadata(String pathDisplay) {
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put(".tag", "folder");
        metadata.put("name", pathDisplay.substring(pathDisplay.lastIndexOf('/') + 1));
        metadata.put("id", "id:folder" + Integer.toHexString(pathDisplay.toLowerCase(Locale.ROOT).hashCode()));
        metadata.put("path_lower", pathDisplay.toLowerCase(Locale.ROOT));
        metadata.put("path_display", pathDisplay);
        return metadata;
    }

    /** Dropbox's content hash: SHA-256 of the SHA-256 of each 4 MiB block, in hex. */
    private static String contentHash(byte[] content) {
        try {
            MessageDigest overall = MessageDigest.getInstance("SHA-256");
            for (int offset = 0; offset < content.length; offset += BLOCK) {
                MessageDigest block = MessageDigest.getInstance("SHA-256");
                block.update(content, offset, Math.min(BLOCK, content.length - offset));
                overall.update(block.digest());
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : overall.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> tag(String tag) {
        return object(".tag", tag);
    }

    /** A JSON object with its keys in the given order (".tag" must come first for the SDK). */
    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** The argument of a content route: the Dropbox-API-Arg header or the "arg" query parameter. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> arg(HttpExchange exchange) throws IOException, ApiError {
        String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
        String query = exchange.getRequestURI().getRawQuery();
        if (arg == null && query != null) {
            for (String parameter : query.split("&")) {
                if (parameter.startsWith("arg=")) {
                    arg = URLDecoder.decode(parameter.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        if (arg == null) {
            throw new ApiError(400, "missing Dropbox-API-Arg", "Missing Dropbox-API-Arg");
        }
        return (Map<String, Object>) json.fromJson(arg);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> rpcArg(byte[] body) throws IOException {
        return body.length == 0 ? new HashMap<>() : (Map<String, Object>) json.fromJson(new String(body, StandardCharsets.UTF_8));
    }

    /** JSON with every non-ASCII character escaped, as a header value must be. */
    private String asciiJson(Object value) {
        String text = json.toJson(value);
        StringBuilder ascii = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c < 0x7f) {
                ascii.append(c);
            } else {
                ascii.append(String.format("\\u%04x", (int) c));
            }
        }
        return ascii.toString();
    }

    private void sendJson(HttpExchange exchange, Object value) throws IOException {
        send(exchange, 200, "application/json", json.toJson(value).getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, String apiResult)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (apiResult != null) {
            exchange.getResponseHeaders().set("Dropbox-API-Result", apiResult);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Argument: the port (default 8443). */
    public static void main(String[] args) throws IOException {
        DropboxServer server = new DropboxServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Dropbox API stand-in (HTTPS, certificate dropbox-stub.p12) at " + server.url()
                + " for DbxHost " + server.host());
    }
}
