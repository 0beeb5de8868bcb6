/*
 * A test of the translations client against a local stub that serves the bundled translation
 * files. The client is wired as the app wires it: Retrofit is built on a fixed base URL, and a
 * BaseUrlInterceptor sends each request to the stub's address instead. The test lists the
 * translations through the suspending call, run with runBlocking. It then downloads one, decrypts
 * the body with AesDecryptingInputStream, reads it as a zip and compares one entry with the
 * bundled file.
 */
package org.syretra.teloz.translations.api;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.syretra.teloz.stubs.TranslationsServer;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import unnamed.Abbreviation;
import unnamed.AesDecryptingInputStream;
import unnamed.BaseUrlInterceptor;

public class TranslationsApiTest {

    /** The app's bundled translations. */
    private final File folder = new File("../src/main/assets/usfm");
    private TranslationsServer server;
    private TranslationsApi api;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port for the stub.
        server = new TranslationsServer(folder).start(0);
        // The app's wiring: Retrofit on the default base URL, the interceptor sending it to the set one.
        BaseUrlInterceptor interceptor = new BaseUrlInterceptor("https://api.translations.example/");
        interceptor.baseUrl = server.url();
        api = new Retrofit.Builder()
                .baseUrl("https://api.translations.example/")
                .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new AbbreviationAdapter()).build()))
                .build()
                .create(TranslationsApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAndDownloadsTranslationThroughBaseUrlSetting() throws Exception {
        List<TranslationsApi.Translation> translations = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.getTranslations(continuation));
        assertEquals(2, translations.size());
        // The second entry is the one downloaded below.
        TranslationsApi.Translation translation = translations.get(1);
        assertEquals(Abbreviation.fromName("SV"), translation.getTranslation());
        assertEquals("Statenvertaling", translation.getName());
        assertEquals(1704067200000L, translation.getTimestamp());

        ResponseBody body = api.downloadTranslation(translation.getPath()).execute().body();
        Map<String, String> entries = new TreeMap<>();
        // The body is encrypted, so it has to be decrypted before ZipInputStream can find entries
        // in it.
        try (ZipInputStream zip = new ZipInputStream(new AesDecryptingInputStream(body.byteStream()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // readAllBytes on a ZipInputStream stops at the end of the current entry, so each
                // value holds one file.
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // The TreeMap sorts the names, so the order compared is string order, not archive order;
        // "book_19" comes before "book_44".
        assertEquals(List.of("book_1", "book_19", "book_44", "metadata.json"), List.copyOf(entries.keySet()));
        assertEquals(Files.readString(new File(folder, "sv/book_44").toPath()), entries.get("book_44"));
    }
}
