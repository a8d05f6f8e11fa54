// Local stand-in for the app's backend (content API, geo country lookup, fallback video feed): a JDK HTTP server answering from the catalogue in stubs/server/catalogue.
package com.rallelor.southpark.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/**
 * Settings (system properties): {@code backend.port} (default 8089, the port the base-URL strings name),
 * {@code backend.country} (the geo answer, default DE), {@code backend.catalogue} (the data folder).
 * A new endpoint is one more {@code route(pathRegex, contentType, (path, query) -> body or null for 404)} line below.
 */
public final class BackendServer {
    public static final int PORT = Integer.getInteger("backend.port", 8089);
    public static final String COUNTRY = System.getProperty("backend.country", "DE");
    public static final String BASE = "http://127.0.0.1:" + PORT;
    private static final String DIR = System.getProperty("backend.catalogue", "stubs/server/catalogue");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    /** token, language: {@code {api_base_url}site/{token}/{language}/...} */
    private static final String API = "/sensei(?:-staging)?/site/([^/]*)/([^/]+)";

    /** Answers a request whose path matched the route's pattern; null answers 404. */
    public interface Route {
        String answer(Matcher path, Map<String, String> query);
    }

    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static final JsonObject SITE = load("site.json");
    private static final JsonArray EPISODES = load("episodes.json").getAsJsonArray("episodes");
    private static final JsonArray COLLECTIONS = load("teaser_collections.json").getAsJsonArray("teaser_collections");
    private static final JsonObject BLOCKS = load("content_blocks.json");
    private static HttpServer server;

    static {
        route(API + "/teaser_collections\\.json", JSON, (m, q) -> known(m) ? local(teaserCollections(), m) : null);
        route(API + "/franchises/[^/]+/episodes\\.json", JSON, (m, q) -> known(m) ? local(episodes(0), m) : null);
        route(API + "/episodes/(\\d+)\\.json", JSON, (m, q) -> known(m) ? local(episode(number(m, 3)), m) : null);
        route(API + "/local_playlists/(\\d+)-([a-z]+)\\.json", JSON, (m, q) -> known(m) && m.group(2).equals(m.group(4))
                && "m3u8".equals(q.get("video_format")) && episode(number(m, 3)) != null ? playlist(number(m, 3), m.group(4), true).toString() : null);
        route(API + "/franchises/[^/]+/shows/seasons\\.json", JSON, (m, q) -> known(m) ? local(SITE.get("seasons"), m) : null);
        route(API + "/franchises/[^/]+/shows/seasons/(\\d+)/episodes\\.json", JSON, (m, q) -> known(m) && season(number(m, 3)) != null ? local(episodes(number(m, 3)), m) : null);
        route(API + "/content_blocks/([a-z_]+_)([a-z]+)\\.json", JSON, (m, q) -> known(m) && m.group(2).equals(m.group(4)) ? block(m.group(3), m.group(2)) : null);
        route("/api/v2/utt_info/countrycode", JSON, (m, q) -> "{\"countryCode\": \"" + System.getProperty("backend.country", COUNTRY) + "\"}");
        route("/playlist_feeds/(\\d+)-([a-z]+)-0\\.json", JSON, (m, q) -> "pmd".equals(q.get("video_format")) && video(m)
                ? "{\"src\": \"" + BASE + "/videos/" + m.group(1) + "-" + m.group(2) + "-0.mp4\"}" : null);
        // The playlist lists no media segments and the mp4 route answers 200 with an empty body
        // (handle sends length -1), whereas a real video feed serves playable media.
        route("/videos/(\\d+)-([a-z]+)-0\\.m3u8", "application/vnd.apple.mpegurl", (m, q) -> video(m) ? "#EXTM3U\n#EXT-X-ENDLIST\n" : null);
        route("/videos/(\\d+)-([a-z]+)-0\\.mp4", "video/mp4", (m, q) -> video(m) ? "" : null);
        // nugg.ad prediction (known network and app id only; a survey URL while no invitation was answered, fc=0) and survey page
        route("/nuggad/rc", JSON, (m, q) -> "1234".equals(q.get("nuggn")) && "5678".equals(q.get("nuggsid")) ? "{\"segments\": []"
                + ("0".equals(q.get("fc")) ? ", \"url\": \"" + BASE + "/nuggad/survey?d=NUGGCOOK\"}" : "}") : null, "Set-Cookie", "d=standin; Path=/");
        route("/nuggad/survey", HTML, (m, q) -> "<html><body><h1>nugg.ad survey</h1><p>Which series do you watch?</p></body></html>");
        // INFOnline survey page of an offer; its last page carries the irq:surveycomplete tag that closes the survey view
        route("/infonline/survey", HTML, (m, q) -> "<html><body><h1>INFOnline survey</h1><p>Offer " + q.get("offer")
                + "</p><a href=\"/infonline/survey/complete\">Finish</a></body></html>");
        route("/infonline/survey/complete", HTML, (m, q) -> "<html><body><irq:surveycomplete></irq:surveycomplete>Thank you.</body></html>");
        // the advertiser's page that the FreeWheel stand-in's ad links to (freewheel.clickUrl)
        route("/ad-click", HTML, (m, q) -> "<html><body><h1>Advertiser</h1><p>The advertiser's page of the stand-in ad.</p></body></html>");
    }

    private BackendServer() {}

    /** headers: name, value pairs added to the answer. */
    public static void route(String pathRegex, String contentType, Route route, String... headers) {
        ROUTES.add(new Object[] {Pattern.compile(pathRegex), contentType, route, headers});
    }

    /** Starts serving on 127.0.0.1:PORT; false if it already runs (started here or from another class loader). */
    public static synchronized boolean start() throws IOException {
        if (server != null) return false;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return false;
        }
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return true;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** For tests: {@code @ClassRule public static final TestRule BACKEND = BackendServer.rule();} serves before the app starts. */
    public static TestRule rule() {
        return new ExternalResource() {
            private boolean started;

            @Override protected void before() throws IOException {
                started = start();
            }

            @Override protected void after() {
                if (started) stop();
            }
        };
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            query.put(URLDecoder.decode(pair.replaceAll("=.*", ""), "UTF-8"), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), "UTF-8"));
        }
        String body = null;
        String type = "text/plain";
        for (Object[] route : ROUTES) {
            Matcher m = ((Pattern) route[0]).matcher(path);
            if (m.matches()) {
                body = ((Route) route[2]).answer(m, query);
                type = (String) route[1];
                String[] headers = (String[]) route[3];
                for (int i = 0; i + 1 < headers.length; i += 2) exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
                break;
            }
        }
        byte[] bytes = (body == null ? "Not found: " + path : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject load(String name) {
        try (Reader reader = Files.newBufferedReader(Paths.get(DIR, name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend catalogue " + Paths.get(DIR, name).toAbsolutePath(), e);
        }
    }

    private static boolean known(Matcher m) {
        return contains(SITE.getAsJsonArray("tokens"), m.group(1)) && contains(SITE.getAsJsonArray("languages"), m.group(2));
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static int number(Matcher m, int group) {
        try {
            return Integer.parseInt(m.group(group));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The answer in the request's language: each {"de": ..., "en": ...} of the catalogue becomes its value in that language. */
    private static String local(JsonElement e, Matcher m) {
        return e == null ? null : local(e, m.group(2)).toString();
    }

    private static JsonElement local(JsonElement e, String language) {
        if (e.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) array.add(local(item, language));
            return array;
        }
        if (!e.isJsonObject()) return e;
        JsonObject object = e.getAsJsonObject();
        if (object.has(language) && object.keySet().stream().allMatch(k -> contains(SITE.getAsJsonArray("languages"), k))) return object.get(language);
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) copy.add(field.getKey(), local(field.getValue(), language));
        return copy;
    }

    /** The episode with its local playlists (one per catalogue language, without videos); null if unknown. */
    private static JsonObject episode(int id) {
        for (JsonElement e : EPISODES) {
            JsonObject episode = e.getAsJsonObject().deepCopy();
            if (episode.get("id").getAsInt() != id) continue;
            JsonArray playlists = new JsonArray();
            for (JsonElement l : SITE.getAsJsonArray("languages")) playlists.add(playlist(id, l.getAsString(), false));
            episode.add("local_playlists", playlists);
            return episode;
        }
        return null;
    }

    /** All episodes (season 0) or those of one season. */
    private static JsonArray episodes(int season) {
        JsonArray list = new JsonArray();
        for (JsonElement e : EPISODES) {
            JsonObject episode = e.getAsJsonObject();
            if (season == 0 || seasonOf(episode) == season) list.add(episode(episode.get("id").getAsInt()));
        }
        return list;
    }

    private static int seasonOf(JsonObject episode) {
        return episode.getAsJsonObject("season").get("number").getAsInt();
    }

    private static JsonObject season(int number) {
        for (JsonElement s : SITE.getAsJsonArray("seasons")) {
            if (s.getAsJsonObject().get("number").getAsInt() == number) return s.getAsJsonObject();
        }
        return null;
    }

    /** Playlist "{episode}-{language}"; its one video "{episode}-{language}-0" is served here. */
    private static JsonObject playlist(int episode, String language, boolean withVideos) {
        JsonObject playlist = new JsonObject();
        playlist.addProperty("id", episode + "-" + language);
        playlist.addProperty("category", "FullEpisode");
        playlist.addProperty("language_code", language);
        playlist.addProperty("local_playlist_context_identifier", "digital_online_version");
        if (withVideos) {
            JsonObject video = new JsonObject();
            String videoId = episode + "-" + language + "-0";
            video.addProperty("id", videoId);
            video.addProperty("riptide_video_id", videoId);
            video.addProperty("position", 0);
            video.add("duration", SITE.get("video_duration"));
            video.addProperty("url", BASE + "/videos/" + videoId + ".m3u8");
            JsonArray videos = new JsonArray();
            videos.add(video);
            playlist.add("local_playlist_videos", videos);
        }
        return playlist;
    }

    private static boolean video(Matcher m) {
        return episode(number(m, 1)) != null && contains(SITE.getAsJsonArray("languages"), m.group(2));
    }

    private static JsonArray teaserCollections() {
        JsonArray collections = new JsonArray();
        for (JsonElement c : COLLECTIONS) {
            JsonObject collection = c.getAsJsonObject().deepCopy();
            JsonArray teasers = new JsonArray();
            for (JsonElement ref : collection.getAsJsonArray("teasers")) teasers.add(teaser(ref.getAsString(), teasers.size()));
            collection.add("teasers", teasers);
            collections.add(collection);
        }
        return collections;
    }

    /** A teaser built from "episode/{id}" or "season/{number}". */
    private static JsonObject teaser(String ref, int position) {
        int id = Integer.parseInt(ref.replaceAll("\\D", ""));
        JsonObject teaser = new JsonObject();
        JsonObject details = new JsonObject();
        JsonObject episode;
        if (ref.startsWith("season/")) {
            JsonElement title = season(id).get("title");
            teaser.add("title", title);
            teaser.add("short", title);
            teaser.addProperty("teaserable_type", "SEASON");
            details.addProperty("number", id);
            details.addProperty("season_number", id);
            episode = episodes(id).get(0).getAsJsonObject();
        } else {
            episode = episode(id);
            teaser.add("title", episode.get("local_title"));
            teaser.add("short", episode.get("local_short_description"));
            teaser.addProperty("teaserable_type", "Episode");
            details.add("original_title", episode.get("original_title"));
            details.add("local_title", episode.get("local_title"));
            details.add("number_in_season", episode.get("number_in_season"));
            details.addProperty("season_number", seasonOf(episode));
        }
        details.add("franchise_original_name", SITE.get("franchise"));
        teaser.addProperty("teaserable_id", id);
        teaser.add("riptide_image_id", episode.getAsJsonObject("image").get("riptide_image_id"));
        teaser.addProperty("position", position);
        teaser.add("teaserable_details", details);
        return teaser;
    }

    /** {"content": ...} of the block named by its prefix; {future} is a release date three days from now. */
    private static String block(String prefix, String language) {
        if (!BLOCKS.has(prefix) || prefix.startsWith("_")) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String future = format.format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3)));
        JsonObject block = new JsonObject();
        block.addProperty("content", local(BLOCKS.get(prefix), language).getAsString().replace("{future}", future));
        return block.toString();
    }
}
