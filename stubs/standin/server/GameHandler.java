package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app server's game API (HostConfig.getApiBaseUrl() + "wallpaper/game", called
 * by app.wallpaper.net.WallpaperApi.fetchGameList for the games tab) and for the game pages it links
 * to, on its own data file (games.json beside this file) and the files under games/ beside it.
 * <ul>
 * <li>gamePath ?region &amp;packname: {"result_code": 200, "data": [game]}, the games of the data
 * file in its order, without those whose "regions" list leaves the request's region out; a game
 * is {id, title, description, link (its page), icon, subIcon}. No packname: result_code 400.</li>
 * <li>filesPath NAME: the game page (play.html, which shows the game named by its ?id) and the
 * icons.</li>
 * </ul>
 * Links and icons in the data file are paths on this server; answers make them absolute on the host
 * the request came to.
 */
public final class GameHandler {

    public static final Path DATA = Paths.get("stubs/standin/server/games.json");
    public static final Path FILES = Paths.get("stubs/standin/server/games");

    private final JsonObject data;

    private GameHandler(JsonObject data) {
        this.data = data;
    }

    public static void register(StandInServer server) {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        GameHandler handler = new GameHandler(data);
        server.register(data.get("gamePath").getAsString(), handler::games);
        server.register(data.get("filesPath").getAsString(), handler::file);
    }

    private void games(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer = new JsonObject();
        if (query.get("packname") == null || query.get("packname").isEmpty()) {
            answer.addProperty("result_code", 400);
            answer.addProperty("msg", "packname is required");
        } else {
            String region = query.getOrDefault("region", "").toUpperCase(Locale.US);
            JsonArray games = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("games")) {
                JsonObject game = element.getAsJsonObject().deepCopy();
                JsonArray regions = (JsonArray) game.remove("regions");
                if (regions != null && !regions.contains(new com.google.gson.JsonPrimitive(region))) {
                    continue;
                }
                for (String field : new String[]{"link", "icon", "subIcon"}) {
                    game.addProperty(field, host + game.get(field).getAsString());
                }
                games.add(game);
            }
            answer.addProperty("result_code", 200);
            answer.add("data", games);
        }
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(data.get("filesPath").getAsString().length());
        Path file = FILES.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(FILES) || !Files.isRegularFile(file)) {
            StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.respond(exchange, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : "image/png",
                Files.readAllBytes(file));
    }
}
