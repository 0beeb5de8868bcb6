/*
 * Checks that the daily-verse repository fetches today's reference from a local DailyVerseServer
 * through Retrofit, turns it into a verse range, keeps its cached verse when the server is gone,
 * and falls back to the server when the cache file cannot be read. Each test builds its own
 * repository with repository() and runs loadDailyVerse to completion on the test thread with
 * load(). The second test relies on the cache file written by its first load, so its two loads
 * must stay in that order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syretra.teloz.dailyverse.data.api.DagelijksWoordApi;
import org.syretra.teloz.stubs.DailyVerseServer;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Daily verse: today's reference from the feed stand-in, parsed and cached by the app's repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyVerseRepositoryTest {

    private static final Abbreviation SV = Abbreviation.fromName("SV");

    /**
     * Retrofit needs a base URL when it is built, so the API is built against DEFAULT_BASE_URL,
     * and a BaseUrlInterceptor whose baseUrl is set to server.url() is added to the OkHttp client
     * so the requests can reach the local server instead.
     */
    private static DailyVerseRepository repository(DailyVerseServer server) {
        BaseUrlInterceptor interceptor = new BaseUrlInterceptor(DagelijksWoordApi.DEFAULT_BASE_URL);
        interceptor.baseUrl = server.url();
        DagelijksWoordApi api = new Retrofit.Builder()
                .baseUrl(DagelijksWoordApi.DEFAULT_BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(DagelijksWoordApi.class);
        return new DailyVerseRepository(RuntimeEnvironment.getApplication(), api, SV);
    }

    /**
     * loadDailyVerse is a suspending function; runBlocking with an empty context runs it on this
     * thread and returns its CachedVerse, so each assertion sees a finished load.
     */
    private static CachedVerse load(DailyVerseRepository repository) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.loadDailyVerse(continuation));
    }

    @Test
    public void loadsTodaysVerseFromTheFeed() throws Exception {
        DailyVerseServer server = new DailyVerseServer(List.of("Romeinen 8:28-30")).start(0);
        // The server is stopped in finally so a failing assertion does not leave it running.
        try {
            CachedVerse verse = load(repository(server));

            // The feed text "Romeinen 8:28-30" must come back as ROMANS chapter 8, verses 28 to 30
            // in SV, dated today.
            assertEquals(new CachedVerse(LocalDate.now(), new BibleLocationVerseRange(SV, BibleBook.ROMANS, 8, 28, 8, 30)), verse);
        } finally {
            server.stop();
        }
    }

    @Test
    public void keepsTheCachedVerseWhenTheFeedFails() throws IOException, InterruptedException {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // A clock fixed at the start of yesterday in the system zone gives the cached entry
        // yesterday's date, so the second load can be told apart from a fresh fetch, which would
        // be dated today.
        Clock clock = Clock.fixed(yesterday.atStartOfDay(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        DailyVerseServer server = new DailyVerseServer(List.of("Psalmen 23"), clock).start(0);
        // The first load fills the cache file; stopping the server right after means the second
        // load cannot fetch and can only use the cache.
        load(repository(server));
        server.stop();

        // A new repository starts from the cache file; the feed is gone, so yesterday's verse stays.
        CachedVerse verse = load(repository(server));

        // "Psalmen 23" has no verse part, so the expected range uses the chapter-only constructor.
        assertEquals(new CachedVerse(yesterday, new BibleLocationVerseRange(SV, BibleBook.PSALMS, 23)), verse);
    }

    @Test
    public void aBrokenCacheFileGivesWayToTheFeed() throws Exception {
        // Unparsable text is written under the cache file name before any load; the load must
        // ignore it and return the server's verse.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getCacheDir(), "dagelijkswoord.cache").toPath(), "half a line");
        DailyVerseServer server = new DailyVerseServer(List.of("Psalmen 23")).start(0);
        try {
            assertEquals(new BibleLocationVerseRange(SV, BibleBook.PSALMS, 23), load(repository(server)).location);
        } finally {
            server.stop();
        }
    }
}
