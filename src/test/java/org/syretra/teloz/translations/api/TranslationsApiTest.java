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
import kotlin.io.FilesKt;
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

    private File folder;
    private TranslationsServer server;
    private TranslationsApi api;

    @Before
    public void setUp() throws IOException {
        folder = Files.createTempDirectory("translations").toFile();
        File translation = new File(folder, "tst");
        translation.mkdirs();
        Files.writeString(new File(translation, "metadata.json").toPath(),
                "{\"version\":1,\"abbreviation\":\"TST\",\"name\":\"Testvertaling\",\"language\":\"nl\","
                        + "\"timestamp\":1700000000000,\"availableBooks\":[43]}");
        Files.writeString(new File(translation, "book_43").toPath(),
                "\\id JHN\n\\c 3\n\\v 16 Want zo lief heeft God de wereld gehad.\n");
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
        FilesKt.deleteRecursively(folder);
    }

    @Test
    public void listsAndDownloadsTranslationThroughBaseUrlSetting() throws Exception {
        List<TranslationsApi.Translation> translations = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.getTranslations(continuation));
        assertEquals(1, translations.size());
        TranslationsApi.Translation translation = translations.get(0);
        assertEquals(Abbreviation.fromName("TST"), translation.getTranslation());
        assertEquals("Testvertaling", translation.getName());
        assertEquals(1700000000000L, translation.getTimestamp());

        ResponseBody body = api.downloadTranslation(translation.getPath()).execute().body();
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new AesDecryptingInputStream(body.byteStream()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(List.of("book_43", "metadata.json"), List.copyOf(entries.keySet()));
        assertEquals(Files.readString(new File(folder, "tst/book_43").toPath()), entries.get("book_43"));
    }
}
