package org.syretra.teloz.stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the translations API that the app's TranslationsApi calls:
 * <ul>
 * <li>{@code GET /v1/translations} lists the translations as {@code [{abbreviation, name, timestamp, path}]};</li>
 * <li>{@code GET /v1/translations/<ABBR>} (the {@code path} of a list entry) returns that translation as the
 * app's import reads it: a zip of its files (metadata.json and the book_&lt;n&gt; USFM files, at the root),
 * encrypted as AesDecryptingInputStream decrypts it (IV, then PBKDF2 salt, then AES/CBC/PKCS5 ciphertext).</li>
 * </ul>
 * The translations are the sub-folders of the folder given at start (the layout of the app's assets
 * usfm/&lt;abbr&gt;/), each with a version-1 metadata.json. The password is read from the app's own class,
 * which must be on the class path.
 */
public final class TranslationsServer {

    private static final String ROUTE = "/v1/translations";

    private final File folder;
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public TranslationsServer(File folder) {
        this.folder = folder;
    }

    /** Starts on the given port of the loopback address; 0 picks a free port. */
    public TranslationsServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROUTE, this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            if (path.equals(ROUTE) || path.equals(ROUTE + "/")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> translation : translations()) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("abbreviation", translation.get("abbreviation"));
                    entry.put("name", translation.get("name"));
                    entry.put("timestamp", translation.get("timestamp"));
                    entry.put("path", ROUTE.substring(1) + "/" + translation.get("abbreviation"));
                    list.add(entry);
                }
                send(exchange, 200, "application/json", json.toJson(list).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String abbreviation = path.substring(ROUTE.length() + 1);
            for (Map<String, Object> translation : translations()) {
                if (abbreviation.equalsIgnoreCase((String) translation.get("abbreviation"))) {
                    byte[] body = encrypt(zip((File) translation.get("folder")));
                    send(exchange, 200, "application/octet-stream", body);
                    return;
                }
            }
            send(exchange, 404, "text/plain", ("No translation " + abbreviation).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Each sub-folder with a readable metadata.json, as its metadata plus "folder" and a whole-number "timestamp". */
    private List<Map<String, Object>> translations() throws IOException {
        List<Map<String, Object>> result = new ArrayList<>();
        File[] dirs = folder.listFiles(File::isDirectory);
        if (dirs == null) {
            return result;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File metadataFile = new File(dir, "metadata.json");
            if (!metadataFile.isFile()) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> metadata = (Map<String, Object>) json.fromJson(Files.readString(metadataFile.toPath()));
            Object timestamp = metadata.get("timestamp");
            metadata.put("timestamp", timestamp instanceof Number ? ((Number) timestamp).longValue() : metadataFile.lastModified());
            metadata.put("folder", dir);
            result.add(metadata);
        }
        return result;
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The reverse of the app's AesDecryptingInputStream: IV, salt, then the ciphertext. */
    private byte[] encrypt(byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()];
        random.nextBytes(iv);
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        PBEKeySpec keySpec = new PBEKeySpec(appPassword().toCharArray(), salt, 8192, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(salt);
        out.write(cipher.doFinal(plain));
        return out.toByteArray();
    }

    /** The password the app decrypts with, taken from its AesDecryptingInputStream. */
    private static String appPassword() throws ReflectiveOperationException {
        Class<?> type = Class.forName("unnamed.AesDecryptingInputStream");
        Object stream = type.getConstructor(InputStream.class).newInstance(InputStream.nullInputStream());
        return (String) type.getMethod("getPassword").invoke(stream);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the translations folder, then the port (default 8081). */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: TranslationsServer <translations folder> [port]");
            System.exit(2);
        }
        TranslationsServer server = new TranslationsServer(new File(args[0]))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("Translations API stand-in at " + server.url() + " serving " + args[0]);
    }
}
