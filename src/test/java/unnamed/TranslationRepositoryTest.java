/*
 * Builds TranslationRepository by hand with a Retrofit client whose BaseUrlInterceptor redirects
 * requests to a local TranslationsServer serving the app's usfm assets. The first test takes the
 * first data event from assetsState, syncs the listed KJV and reads John 1 back through
 * ImportedBibleFileResolver. The other two tests feed importTranslation archives built with zip
 * and encrypt, so they never touch the server. encrypt writes IV, salt and ciphertext in that
 * order, which lets the tests check a wrong password and an entry path that leaves the target
 * folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.squareup.moshi.Moshi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syretra.teloz.stubs.TranslationsServer;
import org.syretra.teloz.translations.api.AbbreviationAdapter;
import org.syretra.teloz.translations.api.TranslationsApi;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Download a translation: the server's list, then the download and import through the app's
 * repository, wired as AppGraph wires it, with the stand-in server set as the base URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslationRepositoryTest {

    /**
     * Retrofit is built on this host, and the interceptor's baseUrl set in setUp redirects every
     * request away from it.
     */
    private static final String DEFAULT_BASE_URL = "https://api.translations.example";
    private static final Abbreviation KJV = Abbreviation.fromName("KJV");

    private final Application context = RuntimeEnvironment.getApplication();
    private TranslationsServer server;
    private TranslationRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new TranslationsServer(new File("../src/main/assets/usfm")).start(0);
        BaseUrlInterceptor interceptor = new BaseUrlInterceptor(DEFAULT_BASE_URL);
        // Setting baseUrl after construction makes the client send its requests to the local
        // server.
        interceptor.baseUrl = "http://127.0.0.1:" + server.port();
        TranslationsApi api = new Retrofit.Builder()
                .baseUrl(DEFAULT_BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new AbbreviationAdapter()).build()))
                .build()
                .create(TranslationsApi.class);
        repository = new TranslationRepository(context, new ImportedBibleFileResolver(context), api,
                new BaseUrlHolder(interceptor), new PreferenceHelper(context), Abbreviation.fromName("SV"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsAndImportsATranslationThatTheReaderThenOpens() throws Exception {
        // runBlocking waits for the first DataEvent in assetsState, skipping events of other
        // types; its data is the server's translation list, whose first item must be KJV.
        Event<?> available = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                FlowKt.first(repository.assetsState, (event, c) -> event instanceof DataEvent, continuation));
        TranslationsApi.Translation kjv = (TranslationsApi.Translation) ((List<?>) ((DataEvent<?>) available).data).get(0);
        assertEquals(KJV, kjv.getTranslation());

        // syncTranslation downloads and imports KJV, and runBlocking returns once it is done.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                TranslationSyncCoroutineKt.syncTranslation(repository, kjv, continuation));

        assertTrue(new File(context.getFilesDir(), "translations/KJV/book_44").isFile());
        // loadTranslations then reports KJV as the first installed translation.
        BibleTranslationMetadata imported = (BibleTranslationMetadata) TranslationRepository.loadTranslations(repository).get(0);
        assertEquals(KJV, imported.abbreviation);
        ParaTextParser parser = new ParaTextParser(new ImportedBibleFileResolver(context), KJV);
        BatchQueue chapter = parser.parseVerseRange(new BibleLocationVerseRange(KJV, BibleBook.JOHN, 1), 0);
        // As with the bundled reading, index 1 of the queue holds verse 1.
        SearchResult first = (SearchResult) chapter.pending.get(1);
        assertEquals(" In the beginning was the Word, and the Word was with God, and the Word was God.", first.text);
    }

    @Test
    public void anImportEncryptedWithAnotherKeyIsRefused() throws Exception {
        // The archive was encrypted under a key from a different password, so importTranslation
        // returns false and no KJV folder is created.
        byte[] body = encrypt(zip("metadata.json"), "another password");

        assertFalse(repository.importTranslation(new ByteArrayInputStream(body)));
        assertFalse(new File(context.getFilesDir(), "translations/KJV").exists());
    }

    @Test
    public void anEntryOutsideTheTranslationsFolderStopsTheImport() throws Exception {
        // Encrypted with the password the app's decrypting stream reports, the archive opens, but
        // its second entry points two levels above the target; the import throws IOException and
        // nothing appears at filesDir/escaped.
        byte[] body = encrypt(zip("metadata.json", "../../escaped"), new AesDecryptingInputStream(InputStream.nullInputStream()).getPassword());

        assertThrows(IOException.class, () -> repository.importTranslation(new ByteArrayInputStream(body)));
        assertFalse(new File(context.getFilesDir(), "escaped").exists());
    }

    /** A zip of the given entries, each holding a version-1 metadata.json of KJV. */
    private static byte[] zip(String... names) throws IOException {
        // Every entry gets the same KJV metadata bytes, so an entry's name alone decides where it
        // would be unpacked.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write("{\"version\":1,\"abbreviation\":\"KJV\",\"name\":\"x\",\"language\":\"en\",\"timestamp\":1,\"availableBooks\":[1]}"
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip.toByteArray();
    }

    /** The format the import reads: IV, salt, then AES/CBC/PKCS5 under a PBKDF2 key of the password. */
    private static byte[] encrypt(byte[] data, String password) throws Exception {
        // The IV and salt are written ahead of the ciphertext, so the reader takes whatever values
        // they hold from the stream.
        byte[] iv = new byte[16];
        byte[] salt = new byte[16];
        // PBKDF2 with HMAC-SHA1, 8192 iterations and a 256-bit output derives the AES key from the
        // password and salt.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 8192, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(iv);
        body.write(salt);
        // doFinal pads with PKCS5 and encrypts the whole zip in one call.
        body.write(cipher.doFinal(data));
        return body.toByteArray();
    }
}
