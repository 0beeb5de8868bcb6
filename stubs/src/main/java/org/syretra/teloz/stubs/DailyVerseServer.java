package org.syretra.teloz.stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the daily-text feed that the app's DagelijksWoordApi.fetchFeed() reads:
 * {@code GET /v1/feed} answers {@code {"data":[{"source":"<book> <ch>[:<v>[-<v>]]","ts":"<ISO date>"}]}}
 * for today's date. The reference is picked from the list given at start by the day, so each day
 * has its own and a day always gets the same one.
 */
public final class DailyVerseServer {

    private final List<String> references;
    private final Clock clock;
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private HttpServer server;

    public DailyVerseServer(List<String> references) {
        this(references, Clock.systemDefaultZone());
    }

    /** The clock says which day it is. */
    public DailyVerseServer(List<String> references, Clock clock) {
        if (references.isEmpty()) {
            throw new IllegalArgumentException("No references to choose from");
        }
        this.references = references;
        this.clock = clock;
    }

    /** Starts on the given port of the loopback address; 0 picks a free port. */
    public DailyVerseServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/feed", this::handle);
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

    /** The reference the feed gives on that day. */
    public String referenceOn(LocalDate day) {
        return references.get((int) Math.floorMod(day.toEpochDay(), (long) references.size()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            int status;
            byte[] body;
            if ("GET".equals(exchange.getRequestMethod())) {
                LocalDate today = LocalDate.now(clock);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("source", referenceOn(today));
                item.put("ts", today.format(DateTimeFormatter.ISO_DATE));
                Map<String, Object> feed = new LinkedHashMap<>();
                feed.put("data", List.of(item));
                status = 200;
                body = json.toJson(feed).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                status = 405;
                body = new byte[0];
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Arguments: the port, then the references to choose from (e.g. "Joh 3:16" "Ps 23"). */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: DailyVerseServer <port> <reference>...");
            System.exit(2);
        }
        DailyVerseServer server = new DailyVerseServer(Arrays.asList(args).subList(1, args.length))
                .start(Integer.parseInt(args[0]));
        System.out.println("Daily feed stand-in at " + server.url() + "v1/feed, today: " + server.referenceOn(LocalDate.now()));
    }
}
