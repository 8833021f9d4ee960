/*
 * Serves a fake IPTV provider from one JSON catalogue on a local HttpServer: handle logs every
 * request, answers playlists, player_api.php actions and generated PNGs itself, and hands stream
 * paths to a shared daemon thread pool, where the login and id in the path are checked against the
 * catalogue before StreamMedia writes the media.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for an IPTV provider, answering from catalogue.json: an M3U list (/playlist.m3u, or
 * /get.php with login), the Xtream Codes API (/player_api.php: login, categories, live/vod/series
 * lists, get_vod_info, get_series_info), stream addresses (/live|movie|series/user/pass/id.ext)
 * and small PNG logos and posters (/images/name.png).
 */
public final class ProviderServer {
    private final JsonObject catalogue;
    private HttpServer server;
    /** Paths with query of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Reads the catalogue from system property provider.catalogue, else stubs/server/catalogue.json. */
    public ProviderServer() throws IOException {
        this(Paths.get(System.getProperty("provider.catalogue", "stubs/server/catalogue.json")));
    }

    public ProviderServer(Path catalogueFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogueFile, StandardCharsets.UTF_8)) {
            this.catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts on 127.0.0.1 (port 0 picks a free port). */
    public ProviderServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String username() {
        return catalogue.get("username").getAsString();
    }

    public String password() {
        return catalogue.get("password").getAsString();
    }

    private static final java.util.concurrent.ExecutorService STREAMS = java.util.concurrent.Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "provider-stream");
        thread.setDaemon(true);
        return thread;
    });

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            requests.add(rawQuery == null ? path : path + "?" + rawQuery);
            Map<String, String> query = parseQuery(rawQuery);
            if (path.equals("/playlist.m3u")) {
                send(exchange, 200, "audio/x-mpegurl", m3u().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/get.php")) {
                // The type and output query parameters are ignored in this stub, so every valid
                // login gets the same full playlist with .ts live addresses, unlike a real Xtream
                // Codes panel, which uses them to pick the playlist format and stream extension.
                if (!loggedIn(query)) send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "audio/x-mpegurl", m3u().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/player_api.php")) {
                sendJson(exchange, api(query));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path.substring(8, path.length() - 4)));
            } else {
                // Streams are answered on their own threads, as a real provider does: a player
                // still holding one must not hold up the API.
                STREAMS.execute(() -> {
                    try {
                        try {
                            stream(exchange, path);
                        } catch (RuntimeException e) {
                            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                        }
                    } catch (IOException e) {
                        exchange.close();
                    }
                });
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean loggedIn(Map<String, String> query) {
        return username().equals(query.get("username")) && password().equals(query.get("password"));
    }

    private JsonElement api(Map<String, String> query) {
        if (!loggedIn(query)) {
            JsonObject refused = new JsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("auth", 0);
            refused.add("user_info", info);
            return refused;
        }
        String action = query.getOrDefault("action", "");
        switch (action) {
            case "":
                return login();
            case "get_live_categories":
                return categories("live_categories");
            case "get_vod_categories":
                return categories("vod_categories");
            case "get_series_categories":
                return categories("series_categories");
            case "get_live_streams":
                return liveStreams(query.get("category_id"));
            case "get_vod_streams":
                return vodStreams(query.get("category_id"));
            case "get_series":
                return seriesList(query.get("category_id"));
            case "get_vod_info":
                return vodInfo(query.getOrDefault("vod_id", ""));
            case "get_series_info":
                return seriesInfo(query.getOrDefault("series_id", ""));
            default:
                return new JsonArray();
        }
    }

    private JsonObject login() {
        JsonObject root = new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("username", username());
        user.addProperty("password", password());
        user.addProperty("message", "");
        user.addProperty("auth", 1);
        user.addProperty("status", "Active");
        // Every login in this stub reports the same fixed expiry, creation time, active and
        // maximum connection counts, whatever the account, where a real Xtream Codes panel reports
        // each account's own values.
        user.addProperty("exp_date", "1893456000");
        user.addProperty("is_trial", "0");
        user.addProperty("active_cons", "0");
        user.addProperty("created_at", "1700000000");
        user.addProperty("max_connections", "1");
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        user.add("allowed_output_formats", formats);
        root.add("user_info", user);
        JsonObject server = new JsonObject();
        server.addProperty("url", "127.0.0.1");
        server.addProperty("port", String.valueOf(this.server.getAddress().getPort()));
        server.addProperty("server_protocol", "http");
        server.addProperty("timezone", "UTC");
        server.addProperty("timestamp_now", System.currentTimeMillis() / 1000L);
        root.add("server_info", server);
        return root;
    }

    private JsonArray categories(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray(key)) {
            JsonObject category = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("category_id", text(category, "id"));
            row.addProperty("category_name", text(category, "name"));
            row.addProperty("parent_id", 0);
            out.add(row);
        }
        return out;
    }

    private JsonArray liveStreams(String categoryId) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement element : catalogue.getAsJsonArray("live")) {
            JsonObject channel = element.getAsJsonObject();
            num++;
            if (categoryId != null && !categoryId.equals(text(channel, "category"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("num", num);
            row.addProperty("name", text(channel, "name"));
            row.addProperty("stream_type", "live");
            row.addProperty("stream_id", Integer.parseInt(text(channel, "id")));
            row.addProperty("stream_icon", image("live-" + text(channel, "id")));
            row.addProperty("epg_channel_id", text(channel, "epg"));
            row.addProperty("added", text(channel, "added"));
            row.addProperty("category_id", text(channel, "category"));
            row.addProperty("custom_sid", "");
            // Catch-up is always off here: every channel gets tv_archive 0 and a zero archive
            // duration, while a real panel sets these per channel.
            row.addProperty("tv_archive", 0);
            row.addProperty("direct_source", "");
            row.addProperty("tv_archive_duration", 0);
            out.add(row);
        }
        return out;
    }

    private JsonArray vodStreams(String categoryId) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement element : catalogue.getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            num++;
            if (categoryId != null && !categoryId.equals(text(movie, "category"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("num", num);
            row.addProperty("name", text(movie, "name"));
            row.addProperty("stream_type", "movie");
            row.addProperty("stream_id", Integer.parseInt(text(movie, "id")));
            row.addProperty("stream_icon", image("movie-" + text(movie, "id")));
            row.addProperty("rating", text(movie, "rating"));
            row.addProperty("rating_5based", Double.parseDouble(text(movie, "rating")) / 2);
            row.addProperty("added", text(movie, "added"));
            row.addProperty("category_id", text(movie, "category"));
            row.addProperty("container_extension", text(movie, "ext"));
            row.addProperty("custom_sid", "");
            row.addProperty("direct_source", "");
            out.add(row);
        }
        return out;
    }

    private JsonArray seriesList(String categoryId) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement element : catalogue.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            num++;
            if (categoryId != null && !categoryId.equals(text(series, "category"))) continue;
            JsonObject row = seriesFields(series);
            row.addProperty("num", num);
            row.addProperty("series_id", Integer.parseInt(text(series, "id")));
            row.addProperty("last_modified", text(series, "added"));
            row.addProperty("category_id", text(series, "category"));
            out.add(row);
        }
        return out;
    }

    private JsonObject seriesFields(JsonObject series) {
        JsonObject row = new JsonObject();
        row.addProperty("name", text(series, "name"));
        row.addProperty("cover", image("series-" + text(series, "id")));
        row.addProperty("plot", text(series, "plot"));
        row.addProperty("cast", text(series, "cast"));
        row.addProperty("director", "");
        row.addProperty("genre", text(series, "genre"));
        row.addProperty("releaseDate", text(series, "release"));
        row.addProperty("rating", text(series, "rating"));
        row.addProperty("rating_5based", Double.parseDouble(text(series, "rating")) / 2);
        JsonArray backdrops = new JsonArray();
        backdrops.add(image("backdrop-series-" + text(series, "id")));
        row.add("backdrop_path", backdrops);
        row.addProperty("youtube_trailer", "");
        // The run time is the same 45 for every series in this stub, not a per-series value as a
        // real panel gives.
        row.addProperty("episode_run_time", "45");
        return row;
    }

    private JsonObject vodInfo(String vodId) {
        JsonObject root = new JsonObject();
        JsonObject movie = find("movies", vodId);
        if (movie == null) {
            root.add("info", new JsonArray());
            root.add("movie_data", new JsonArray());
            return root;
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", text(movie, "name"));
        info.addProperty("movie_image", image("movie-" + vodId));
        info.addProperty("cover_big", image("movie-" + vodId));
        JsonArray backdrops = new JsonArray();
        backdrops.add(image("backdrop-movie-" + vodId));
        info.add("backdrop_path", backdrops);
        info.addProperty("releasedate", text(movie, "release"));
        info.addProperty("plot", text(movie, "plot"));
        info.addProperty("cast", text(movie, "cast"));
        info.addProperty("director", "");
        info.addProperty("genre", text(movie, "genre"));
        info.addProperty("rating", text(movie, "rating"));
        // Every movie in this stub reports the same 5400 seconds and 01:30:00, whatever the
        // catalogue holds, unlike a real panel, which reports each title's own length.
        info.addProperty("duration_secs", 5400);
        info.addProperty("duration", "01:30:00");
        root.add("info", info);
        JsonObject data = new JsonObject();
        data.addProperty("stream_id", Integer.parseInt(vodId));
        data.addProperty("name", text(movie, "name"));
        data.addProperty("added", text(movie, "added"));
        data.addProperty("category_id", text(movie, "category"));
        data.addProperty("container_extension", text(movie, "ext"));
        root.add("movie_data", data);
        return root;
    }

    private JsonObject seriesInfo(String seriesId) {
        JsonObject root = new JsonObject();
        JsonObject series = find("series", seriesId);
        if (series == null) {
            root.add("seasons", new JsonArray());
            root.add("info", new JsonArray());
            root.add("episodes", new JsonArray());
            return root;
        }
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (JsonElement seasonElement : series.getAsJsonArray("seasons")) {
            JsonObject season = seasonElement.getAsJsonObject();
            int number = season.get("season").getAsInt();
            JsonObject seasonRow = new JsonObject();
            seasonRow.addProperty("season_number", number);
            seasonRow.addProperty("name", "Season " + number);
            seasonRow.addProperty("episode_count", season.getAsJsonArray("episodes").size());
            seasonRow.addProperty("cover", image("series-" + seriesId));
            seasons.add(seasonRow);
            JsonArray list = new JsonArray();
            for (JsonElement episodeElement : season.getAsJsonArray("episodes")) {
                JsonObject episode = episodeElement.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", text(episode, "id"));
                row.addProperty("episode_num", episode.get("episode").getAsInt());
                row.addProperty("title", text(series, "name") + " - S" + pad(number) + "E"
                        + pad(episode.get("episode").getAsInt()) + " - " + text(episode, "title"));
                row.addProperty("container_extension", text(episode, "ext"));
                JsonObject info = new JsonObject();
                info.addProperty("movie_image", image("episode-" + text(episode, "id")));
                // Episodes in this stub always have an empty plot and a fixed 2700-second
                // duration, where a real panel fills both for each episode.
                info.addProperty("plot", "");
                info.addProperty("duration_secs", 2700);
                row.add("info", info);
                row.addProperty("custom_sid", "");
                row.addProperty("added", text(series, "added"));
                row.addProperty("season", number);
                row.addProperty("direct_source", "");
                list.add(row);
            }
            episodes.add(String.valueOf(number), list);
        }
        root.add("seasons", seasons);
        root.add("info", seriesFields(series));
        root.add("episodes", episodes);
        return root;
    }

    /** The whole catalogue as an extended M3U, with stream addresses that carry the login. */
    private String m3u() {
        String login = "/" + username() + "/" + password() + "/";
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : catalogue.getAsJsonArray("live")) {
            JsonObject channel = element.getAsJsonObject();
            entry(out, text(channel, "epg"), text(channel, "name"), image("live-" + text(channel, "id")),
                    categoryName("live_categories", text(channel, "category")),
                    baseUrl() + "/live" + login + text(channel, "id") + ".ts");
        }
        for (JsonElement element : catalogue.getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            entry(out, "", text(movie, "name"), image("movie-" + text(movie, "id")),
                    categoryName("vod_categories", text(movie, "category")),
                    baseUrl() + "/movie" + login + text(movie, "id") + "." + text(movie, "ext"));
        }
        for (JsonElement element : catalogue.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            for (JsonElement seasonElement : series.getAsJsonArray("seasons")) {
                JsonObject season = seasonElement.getAsJsonObject();
                int number = season.get("season").getAsInt();
                for (JsonElement episodeElement : season.getAsJsonArray("episodes")) {
                    JsonObject episode = episodeElement.getAsJsonObject();
                    entry(out, "", text(series, "name") + " S" + pad(number) + " E" + pad(episode.get("episode").getAsInt()),
                            image("series-" + text(series, "id")),
                            categoryName("series_categories", text(series, "category")),
                            baseUrl() + "/series" + login + text(episode, "id") + "." + text(episode, "ext"));
                }
            }
        }
        return out.toString();
    }

    private static void entry(StringBuilder out, String tvgId, String name, String logo, String group, String url) {
        out.append("#EXTINF:-1 tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name)
                .append("\" tvg-logo=\"").append(logo).append("\" group-title=\"").append(group).append("\",")
                .append(name).append('\n').append(url).append('\n');
    }

    /** /live|movie|series/user/pass/id.ext: 200 with the media of StreamMedia for a known id and login; /hls/...: the live HLS variants. */
    private void stream(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/hls/")) {
            StreamMedia.hls(exchange, path);
            return;
        }
        String[] parts = path.split("/");
        String key = parts.length == 5 ? Map.of("live", "live", "movie", "movies", "series", "series").get(parts[1]) : null;
        if (key == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!parts[2].equals(username()) || !parts[3].equals(password())) {
            send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = parts[4].contains(".") ? parts[4].substring(0, parts[4].lastIndexOf('.')) : parts[4];
        boolean known = key.equals("series") ? findEpisode(id) : find(key, id) != null;
        if (!known) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StreamMedia.stream(exchange, parts[1], parts[4].substring(id.length()).replace(".", ""));
    }

    private JsonObject find(String key, String id) {
        for (JsonElement element : catalogue.getAsJsonArray(key)) {
            if (text(element.getAsJsonObject(), "id").equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private boolean findEpisode(String id) {
        for (JsonElement series : catalogue.getAsJsonArray("series")) {
            for (JsonElement season : series.getAsJsonObject().getAsJsonArray("seasons")) {
                for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (text(episode.getAsJsonObject(), "id").equals(id)) return true;
                }
            }
        }
        return false;
    }

    private String categoryName(String key, String id) {
        JsonObject category = find(key, id);
        return category == null ? "" : text(category, "name");
    }

    private String image(String name) {
        return baseUrl() + "/images/" + name + ".png";
    }

    /** A 64x64 PNG in one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String pad(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
