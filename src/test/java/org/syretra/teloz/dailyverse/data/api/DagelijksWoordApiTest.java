package org.syretra.teloz.dailyverse.data.api;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.syretra.teloz.stubs.DailyVerseServer;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import unnamed.BaseUrlInterceptor;

public class DagelijksWoordApiTest {

    private DailyVerseServer server;

    @Before
    public void setUp() throws IOException {
        server = new DailyVerseServer(List.of("Johannes 3:16", "Psalmen 23", "Romeinen 8:28-30")).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesTodaysVerseThroughBaseUrlSetting() throws Exception {
        BaseUrlInterceptor interceptor = new BaseUrlInterceptor(DagelijksWoordApi.DEFAULT_BASE_URL);
        interceptor.baseUrl = server.url();
        DagelijksWoordApi api = new Retrofit.Builder()
                .baseUrl(DagelijksWoordApi.DEFAULT_BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(DagelijksWoordApi.class);

        DagelijksWoordApi.Feed feed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.fetchFeed(continuation));

        LocalDate today = LocalDate.now();
        assertEquals(List.of(new DagelijksWoordApi.Data(server.referenceOn(today), today.toString())), feed.getData());
    }
}
