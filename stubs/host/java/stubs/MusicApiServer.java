/*
 * Host stand-in for the music API, which can't be reached from here: an HTTP server on
 * 127.0.0.1 over the track catalogue in catalogue.json. It answers the three requests the app
 * builds, in the JSON its parse tasks read, each answer computed from the catalogue and the
 * request:
 *   GET /charts?genre=G&offset=N&limit=M  {"collection": [{"track": ...}], "next_href": ...}
 *   GET /tracks/<id>                      one track, or 404
 *   GET /tracks.json?q=TEXT&limit=N       the tracks whose title or user name hold TEXT
 * Other query parameters (client_id, kind) are ignored.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MusicApiServer {
    private final JsonArray catalogue;
    private final HttpServer server;

    public MusicApiServer() throws IOException {
        catalogue = JsonParser.parseReader(new InputStreamReader(
                MusicApiServer.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement answer = null;
        if (path.equals("/charts")) {
            answer = charts(query);
        } else if (path.equals("/tracks.json")) {
            answer = search(query);
        } else if (path.startsWith("/tracks/")) {
            answer = track(path.substring("/tracks/".length()));
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject charts(Map<String, String> query) {
        String genre = query.getOrDefault("genre", "");
        int offset = number(query.get("offset"), 0);
        int limit = number(query.get("limit"), 20);
        JsonArray collection = new JsonArray();
        int index = 0;
        for (JsonElement element : catalogue) {
            JsonObject track = element.getAsJsonObject();
            if (!track.get("genre").getAsString().equals(genre)) {
                continue;
            }
            if (index >= offset && index < offset + limit) {
                JsonObject item = new JsonObject();
                item.add("track", json(track, "likes_count"));
                collection.add(item);
            }
            index++;
        }
        JsonObject page = new JsonObject();
        page.add("collection", collection);
        if (offset + limit < index) {
            page.addProperty("next_href", baseUrl() + "/charts?kind=top&genre=" + genre
                    + "&offset=" + (offset + limit) + "&limit=" + limit);
        } else {
            page.add("next_href", JsonNull.INSTANCE);
        }
        return page;
    }

    private JsonObject track(String id) {
        for (JsonElement element : catalogue) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return json(element.getAsJsonObject(), "favoritings_count");
            }
        }
        return null;
    }

    private JsonArray search(Map<String, String> query) {
        String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int limit = number(query.get("limit"), 50);
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue) {
            JsonObject track = element.getAsJsonObject();
            if (found.size() < limit && (track.get("title").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    || track.get("user").getAsString().toLowerCase(Locale.ROOT).contains(text))) {
                found.add(json(track, "favoritings_count"));
            }
        }
        return found;
    }

    /** A catalogue entry as the API gives it; likesKey names its like count. */
    private JsonObject json(JsonObject entry, String likesKey) {
        JsonObject track = new JsonObject();
        track.add("id", entry.get("id"));
        track.add("duration", entry.get("duration"));
        track.add(likesKey, entry.get("likes"));
        track.add("playback_count", entry.get("plays"));
        track.add("title", entry.get("title"));
        if (entry.get("artwork").isJsonNull()) {
            track.add("artwork_url", JsonNull.INSTANCE);
        } else {
            track.addProperty("artwork_url", baseUrl() + entry.get("artwork").getAsString());
        }
        track.addProperty("uri", baseUrl() + "/tracks/" + entry.get("id").getAsString());
        JsonObject user = new JsonObject();
        user.add("username", entry.get("user"));
        track.add("user", user);
        return track;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
