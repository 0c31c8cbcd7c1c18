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
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the app's wallpaper server (HostConfig.getApiBaseUrl() + "wallpaper/...", called by
 * app.wallpaper.net.WallpaperApi), on its own data file (wallpaper.json beside this file) and the
 * media under wallpaper/ beside it. Answers are {"result_code": 200, "data": ...}; a bad request
 * gets result_code 400, an unknown id 404.
 * <ul>
 * <li>label/list: data = the labels (tabs) [{name, id}]. Label 0 holds every wallpaper, another
 * label the wallpapers whose "labels" list it.</li>
 * <li>list ?page (from 1) &amp;size &amp;label &amp;sort: data = {hasNext, source: [Source]}, the
 * label's wallpapers ordered by the sort's field (data "sorts": 0 downloads, 1 createTime),
 * highest first.</li>
 * <li>recommend ?size &amp;label &amp;userId: data = [Source], the next size wallpapers of the
 * "recommend" order for that label, each user going on from where the last call ended.</li>
 * <li>random ?label: data = one Source of the label, picked at random.</li>
 * <li>download ?id: counts a download of the wallpaper (its "downloads", which the hot sort
 * reads) and answers its original image URL as data.</li>
 * <li>media/NAME: the image and video files.</li>
 * </ul>
 * A Source is LansatixModel.Source as Gson reads it: id, type (0 image, 1 video), createTime,
 * downloads, systemLabelIds, client, src {original, large (its url the cover, video.play_url the
 * video; createTime in ms), preview, thumbnail}; media URLs are absolute, on the host the request
 * came to.
 */
public final class WallpaperHandler {

    public static final Path DATA = Paths.get("stubs/standin/server/wallpaper.json");
    public static final Path MEDIA = Paths.get("stubs/standin/server/wallpaper");

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject data;
    private final String fallbackHost;
    private final Map<String, Integer> recommendCursor = new HashMap<>();
    private final Random random = new Random();

    private WallpaperHandler(JsonObject data, String fallbackHost) {
        this.data = data;
        this.fallbackHost = fallbackHost;
    }

    public static void register(StandInServer server) {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        WallpaperHandler handler = new WallpaperHandler(data, server.url().replaceFirst("^http://", ""));
        server.register(data.get("labelPath").getAsString(), exchange -> handler.answer(exchange, handler::labels));
        server.register(data.get("listPath").getAsString(), exchange -> handler.answer(exchange, handler::page));
        server.register(data.get("recommendPath").getAsString(), exchange -> handler.answer(exchange, handler::recommend));
        server.register(data.get("randomPath").getAsString(), exchange -> handler.answer(exchange, handler::random));
        server.register(data.get("downloadPath").getAsString(), exchange -> handler.answer(exchange, handler::download));
        server.register(data.get("mediaPath").getAsString(), handler::media);
    }

    private interface Call {
        /** The "data" of the answer; throws Failure for another result_code. */
        JsonElement data(Map<String, String> query, String host);
    }

    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void answer(HttpExchange exchange, Call call) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            JsonElement result;
            synchronized (data) {
                result = call.data(StandInServer.query(exchange.getRequestURI().getRawQuery()), host == null ? fallbackHost : host);
            }
            answer.addProperty("result_code", 200);
            answer.add("data", result);
        } catch (Failure e) {
            answer.addProperty("result_code", e.code);
            answer.addProperty("msg", e.getMessage());
        }
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement labels(Map<String, String> query, String host) {
        return data.getAsJsonArray("labels").deepCopy();
    }

    private JsonElement page(Map<String, String> query, String host) {
        int page = number(query, "page");
        int size = number(query, "size");
        if (page < 1 || size < 1) {
            throw new Failure(400, "page and size start at 1");
        }
        String field = null;
        for (JsonElement sort : data.getAsJsonArray("sorts")) {
            if (sort.getAsJsonObject().get("id").getAsString().equals(query.get("sort"))) {
                field = sort.getAsJsonObject().get("field").getAsString();
            }
        }
        if (field == null) {
            throw new Failure(400, "unknown sort " + query.get("sort"));
        }
        final String sortField = field;
        List<JsonObject> all = ofLabel(query.get("label"));
        // Highest first; equal values by id, so that pages never overlap.
        all.sort(Comparator.comparing((JsonObject w) -> w.get(sortField).getAsString(),
                        "downloads".equals(sortField) ? Comparator.comparingLong(Long::parseLong) : Comparator.<String>naturalOrder())
                .thenComparingInt(w -> w.get("id").getAsInt()).reversed());
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonArray sources = new JsonArray();
        for (JsonObject wallpaper : all.subList(from, to)) {
            sources.add(source(wallpaper, host));
        }
        JsonObject result = new JsonObject();
        result.addProperty("hasNext", to < all.size());
        result.add("source", sources);
        return result;
    }

    private JsonElement recommend(Map<String, String> query, String host) {
        int size = number(query, "size");
        if (size < 1) {
            throw new Failure(400, "size starts at 1");
        }
        List<JsonObject> ofLabel = ofLabel(query.get("label"));
        List<JsonObject> order = new ArrayList<>();
        for (JsonElement id : data.getAsJsonArray("recommend")) {
            for (JsonObject wallpaper : ofLabel) {
                if (wallpaper.get("id").getAsInt() == id.getAsInt()) {
                    order.add(wallpaper);
                }
            }
        }
        JsonArray sources = new JsonArray();
        if (order.isEmpty()) {
            return sources;
        }
        String key = query.get("userId") + "/" + query.get("label");
        int cursor = recommendCursor.getOrDefault(key, 0);
        for (int i = 0; i < Math.min(size, order.size()); i++) {
            sources.add(source(order.get((cursor + i) % order.size()), host));
        }
        recommendCursor.put(key, (cursor + size) % order.size());
        return sources;
    }

    private JsonElement random(Map<String, String> query, String host) {
        List<JsonObject> ofLabel = ofLabel(query.get("label"));
        if (ofLabel.isEmpty()) {
            throw new Failure(404, "no wallpaper of label " + query.get("label"));
        }
        return source(ofLabel.get(random.nextInt(ofLabel.size())), host);
    }

    private JsonElement download(Map<String, String> query, String host) {
        JsonObject wallpaper = byId(number(query, "id"));
        wallpaper.addProperty("downloads", wallpaper.get("downloads").getAsLong() + 1);
        return source(wallpaper, host).getAsJsonObject().getAsJsonObject("src").getAsJsonObject("original").get("url");
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(data.get("mediaPath").getAsString().length());
        Path file = MEDIA.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(MEDIA) || !Files.isRegularFile(file)) {
            StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.respond(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file));
    }

    /** The wallpapers of the label (0 or none: all), as kept (callers may change them). */
    private List<JsonObject> ofLabel(String label) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            if (label == null || label.isEmpty() || "0".equals(label)
                    || Arrays.asList(wallpaper.get("labels").getAsString().split(",")).contains(label)) {
                found.add(wallpaper);
            }
        }
        return found;
    }

    private JsonObject byId(int id) {
        for (JsonElement element : data.getAsJsonArray("wallpapers")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "no wallpaper " + id);
    }

    /** The wallpaper as the app's LansatixModel.Source, its media on host. */
    private JsonObject source(JsonObject wallpaper, String host) {
        String image = "http://" + host + data.get("mediaPath").getAsString() + wallpaper.get("image").getAsString();
        String createTime = wallpaper.get("createTime").getAsString();
        int id = wallpaper.get("id").getAsInt();
        JsonObject src = new JsonObject();
        src.add("original", picture(id, image, createTime));
        src.add("preview", picture(id, image, createTime));
        src.add("thumbnail", picture(id, image, createTime));
        JsonObject large = picture(id, image, createTime);
        large.addProperty("createTime", LocalDateTime.parse(createTime, TIME).toInstant(ZoneOffset.UTC).toEpochMilli());
        if (wallpaper.has("video")) {
            Path file = MEDIA.resolve(wallpaper.get("video").getAsString());
            JsonObject video = new JsonObject();
            video.addProperty("play_url", "http://" + host + data.get("mediaPath").getAsString() + file.getFileName());
            video.addProperty("file_type", "mp4");
            try {
                video.addProperty("file_size", String.valueOf(Files.size(file)));
            } catch (IOException e) {
                throw new Failure(500, "missing " + file);
            }
            large.add("video", video);
        }
        src.add("large", large);
        JsonObject source = new JsonObject();
        source.addProperty("id", id);
        source.addProperty("type", wallpaper.get("type").getAsInt());
        source.addProperty("client", 0);
        source.addProperty("createTime", createTime);
        source.addProperty("downloads", wallpaper.get("downloads").getAsLong());
        source.addProperty("systemLabelIds", wallpaper.get("labels").getAsString());
        source.add("src", src);
        return source;
    }

    private static JsonObject picture(int id, String url, String createTime) {
        JsonObject picture = new JsonObject();
        picture.addProperty("id", id);
        picture.addProperty("url", url);
        picture.addProperty("width", 180);
        picture.addProperty("height", 320);
        picture.addProperty("createTime", createTime);
        return picture;
    }

    private static int number(Map<String, String> query, String name) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            throw new Failure(400, "bad " + name + ": " + query.get(name));
        }
    }
}
