/*
 * ContentServer: a stand-in for the app's content backend (the Retrofit interface
 * api/ArticleRepository), for local runs and tests. The real backend cannot be had, so this serves
 * the same endpoints from JSON data files in a folder, doing paging and look-ups for real. It binds
 * 127.0.0.1 only, accepts any request headers (the X-Triple-Auth signature is not checked) and puts
 * a Date header (RFC 1123, now) and Content-Type application/json on every answer. Data files are
 * read on every request, so a test may rewrite them while the server runs. The data layout is in
 * stubs/README.md.
 *
 * Run: java -cp <classes>:gson-2.8.6.jar contentserver.ContentServer <dataDir> [port]
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Each request is handled on a pool of eight daemon threads. handle records it as "path?query",
 * answers with the set fail status or 405 for anything but GET, and otherwise passes it to route;
 * any exception becomes a 500 whose body holds the exception text. route accepts
 * "v1/init/android", which gives config.json, and "v1/<language>/…" with a language of letters,
 * digits, "_" or "-", and sends each endpoint to a data file looked up first in the language's
 * folder and then in the shared folder. News comes from slices of news.json twenty items at a
 * time, or a single item matched by id. Calendar detail looks in calendar-detail.json first, then
 * in calendar.json. getBaseUrl works only between start and stop, and after stop the server can be
 * started again.
 */
public class ContentServer {

    /** News items a page; the app asks page 0 first and stops at the first empty page. */
    public static final int PAGE_SIZE = 20;

    /** The form the app's DateUtils.parseDate reads ("EEE, dd MMM yyyy kk:mm:ss zzzz"). */
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    private static final Pattern LANGUAGE = Pattern.compile("[A-Za-z0-9_-]+");

    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile int failStatus;
    private HttpServer server;
    private ExecutorService executor;

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port (see getBaseUrl). */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** For example "http://127.0.0.1:41234/", with the trailing slash Retrofit needs. */
    public synchronized String getBaseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** While true, every request is answered with status 500 (for retry and offline paths). */
    public void setFailing(boolean failing) {
        failStatus = failing ? 500 : 0;
    }

    /** Answers every request with this status (e.g. 401 or 503); 0 answers normally again. */
    public void setFailStatus(int status) {
        failStatus = status;
    }

    /** The requests seen so far, oldest first, as "path?query" without the leading slash. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Reply ok(String body) {
            return new Reply(200, body);
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return new Reply(status, o.toString());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            requests.add(path.replaceFirst("^/+", "") + (rawQuery == null ? "" : "?" + rawQuery));
            int fail = failStatus;
            if (fail != 0) {
                reply = Reply.error(fail, "failing on purpose");
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                reply = Reply.error(405, "only GET is served");
            } else {
                reply = route(path, parseQuery(rawQuery));
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Date", HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC)));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String path, Map<String, String> query) throws IOException {
        String[] p = path.replaceFirst("^/+", "").split("/");
        if (p.length < 3 || !"v1".equals(p[0])) {
            return Reply.error(404, "no such endpoint: " + path);
        }
        if (p.length == 3 && "init".equals(p[1]) && "android".equals(p[2])) {
            return file(null, "config.json");
        }
        String language = p[1];
        if (!LANGUAGE.matcher(language).matches()) {
            return Reply.error(404, "bad language: " + language);
        }
        String rest = String.join("/", Arrays.copyOfRange(p, 2, p.length));
        switch (rest) {
            case "ls/android":
                return file(language, "translations.json");
            case "news":
                return query.containsKey("id") ? newsItem(language, query.get("id"))
                        : newsPage(language, query.getOrDefault("page", "0"));
            case "calendar":
                return file(language, "calendar.json");
            case "calendar/detail":
                return calendarDetail(language, query.get("codeName"), query.get("year"));
            case "more":
                return "travel".equals(query.get("options")) ? file(language, "travel.json")
                        : file(language, "menu.json");
            default:
                return Reply.error(404, "no such endpoint: " + path);
        }
    }

    /** dataDir/language/name if it exists, else dataDir/name; null when neither does. */
    private File dataFile(String language, String name) {
        if (language != null) {
            File own = new File(new File(dataDir, language), name);
            if (own.isFile()) {
                return own;
            }
        }
        File shared = new File(dataDir, name);
        return shared.isFile() ? shared : null;
    }

    private Reply file(String language, String name) throws IOException {
        File f = dataFile(language, name);
        if (f == null) {
            return Reply.error(404, "no data file " + name);
        }
        return Reply.ok(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private JsonElement json(String language, String name) throws IOException {
        File f = dataFile(language, name);
        if (f == null) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private Reply newsPage(String language, String pageText) throws IOException {
        int page;
        try {
            page = Integer.parseInt(pageText);
        } catch (NumberFormatException e) {
            return Reply.error(400, "bad page: " + pageText);
        }
        JsonElement all = json(language, "news.json");
        if (all == null) {
            return Reply.error(404, "no data file news.json");
        }
        JsonArray items = all.getAsJsonArray();
        JsonArray out = new JsonArray();
        // Page 0 holds items 0-19, page 1 items 20-39; a page past the end (or below 0) is empty.
        if (page >= 0) {
            long from = (long) page * PAGE_SIZE;
            for (long i = from; i < Math.min(from + PAGE_SIZE, items.size()); i++) {
                out.add(items.get((int) i));
            }
        }
        return Reply.ok(out.toString());
    }

    private Reply newsItem(String language, String id) throws IOException {
        JsonElement all = json(language, "news.json");
        if (all == null) {
            return Reply.error(404, "no data file news.json");
        }
        for (JsonElement item : all.getAsJsonArray()) {
            JsonElement itemId = item.getAsJsonObject().get("id");
            if (itemId != null && !itemId.isJsonNull() && itemId.getAsString().equals(id)) {
                return Reply.ok(item.toString());
            }
        }
        return Reply.error(404, "no news item with id " + id);
    }

    /**
     * Looks up calendar-detail.json (a list of {codeName, year, ranking, qualifying}); a race and
     * year missing there falls back to the rankings inside calendar.json's raceInfo.years.
     */
    private Reply calendarDetail(String language, String codeName, String yearText) throws IOException {
        if (codeName == null || yearText == null) {
            return Reply.error(400, "codeName and year are needed");
        }
        int year;
        try {
            year = Integer.parseInt(yearText);
        } catch (NumberFormatException e) {
            return Reply.error(400, "bad year: " + yearText);
        }
        JsonElement details = json(language, "calendar-detail.json");
        if (details != null) {
            for (JsonElement e : details.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (codeName.equals(text(o, "codeName")) && String.valueOf(year).equals(text(o, "year"))) {
                    return Reply.ok(ranking(o).toString());
                }
            }
        }
        JsonElement calendar = json(language, "calendar.json");
        if (calendar != null && calendar.getAsJsonObject().has("calendar")) {
            for (JsonElement e : calendar.getAsJsonObject().getAsJsonArray("calendar")) {
                JsonObject item = e.getAsJsonObject();
                JsonElement raceInfo = item.get("raceInfo");
                if (!codeName.equals(text(item, "codeName")) || raceInfo == null || !raceInfo.isJsonObject()
                        || !raceInfo.getAsJsonObject().has("years")) {
                    continue;
                }
                for (JsonElement y : raceInfo.getAsJsonObject().getAsJsonArray("years")) {
                    if (String.valueOf(year).equals(text(y.getAsJsonObject(), "year"))) {
                        return Reply.ok(ranking(y.getAsJsonObject()).toString());
                    }
                }
            }
        }
        return Reply.error(404, "no detail for " + codeName + " " + year);
    }

    /** The RankingResponse shape: only the two lists, empty when absent. */
    private static JsonObject ranking(JsonObject source) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"ranking", "qualifying"}) {
            JsonElement list = source.get(key);
            out.add(key, list != null && list.isJsonArray() ? list : new JsonArray());
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e instanceof JsonPrimitive ? e.getAsString() : null;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: ContentServer <dataDir> [port]");
            System.exit(2);
        }
        File dir = new File(args[0]);
        if (!dir.isDirectory()) {
            System.err.println("not a folder: " + dir);
            System.exit(2);
        }
        ContentServer server = new ContentServer(dir);
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getBaseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
