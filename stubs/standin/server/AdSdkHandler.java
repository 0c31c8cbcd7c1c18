package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stands in for the in-house ad SDK's servers, on its own data file (adsdk.json beside this file):
 * - the cloud ad-config server (POST "config" path): takes the SDK's request body (its "params"
 *   JSON, plain or as {"s": Base64 of it}) and answers ret_code 10000 with the data file's config,
 *   or 10008 when the request already names the current config_version. Its "layer_config" is one
 *   JSON array of placements: the mediation placements of data.json's "adconfig" followed by the
 *   own-ad ("mads") placements of this data file; common_config's "san_urls" names the own-ad
 *   server ("mads_web_host", the "ads" path);
 * - the own-ad server (GET "ads" path): {"ads": [...], "queues": {...}} from the data file;
 * - tracking/attribution trackers (GET under the "track" path): each hit is kept and answered 200;
 *   "redirectPath"/N answers 302 to …/N-1 down to 0, and ?to=URL answers 302 to that URL;
 * - DSP/own-ad creatives (GET under "creative"): a PNG of the configured size;
 * - the Prometheus Pushgateway (PUT/POST under "pushgateway"): each push body is kept;
 * - the install attribution server (POST "attribution"): each request body is kept;
 * - landing pages (GET under "landing"): a small HTML page.
 * "{base}" in the data file's URLs becomes this server's URL. The last registered handler is
 * reachable through {@link #current()} so tests can read what arrived.
 */
public final class AdSdkHandler {
    public static final Path DATA = Paths.get("stubs/standin/server/adsdk.json");

    private static volatile AdSdkHandler current;

    private final JsonObject data;
    private final String base;
    private final JsonArray mediationLayers;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private final List<JsonObject> configRequests = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<String> pushes = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> attributions = Collections.synchronizedList(new ArrayList<String>());

    private AdSdkHandler(JsonObject data, String base, JsonArray mediationLayers) {
        this.data = data;
        this.base = base;
        this.mediationLayers = mediationLayers;
    }

    public static void register(StandInServer server) {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        JsonObject adConfig = server.data("adconfig");
        AdSdkHandler handler = new AdSdkHandler(data, server.url(),
                adConfig == null ? new JsonArray() : adConfig.getAsJsonArray("layer_config"));
        server.register(path(data, "config"), handler::handleConfig);
        server.register(path(data, "ads"), handler::handleAds);
        server.register(path(data, "track"), handler::handleTrack);
        server.register(path(data, "creative"), handler::handleCreative);
        server.register(path(data, "pushgateway"), handler::handlePush);
        server.register(path(data, "attribution"), handler::handleAttribution);
        server.register(path(data, "landing"), handler::handleLanding);
        current = handler;
    }

    public static AdSdkHandler current() {
        return current;
    }

    private static String path(JsonObject data, String section) {
        return data.getAsJsonObject(section).get("path").getAsString();
    }

    public String url(String section) {
        return base + path(data, section);
    }

    /** Tracker hits (path and query), oldest first. */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    /** Decoded config requests, oldest first. */
    public List<JsonObject> configRequests() {
        synchronized (configRequests) {
            return new ArrayList<>(configRequests);
        }
    }

    /** Pushgateway pushes as "METHOD path\nbody", oldest first. */
    public List<String> pushes() {
        synchronized (pushes) {
            return new ArrayList<>(pushes);
        }
    }

    public List<String> attributions() {
        synchronized (attributions) {
            return new ArrayList<>(attributions);
        }
    }

    private String fill(String text) {
        return text.replace("{base}", base);
    }

    private void handleConfig(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.respond(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            if (request.has("s")) {
                String plain = new String(Base64.getDecoder().decode(request.get("s").getAsString()), StandardCharsets.UTF_8);
                request = JsonParser.parseString(plain).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            StandInServer.respond(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        configRequests.add(request);
        JsonObject config = data.getAsJsonObject("config");
        JsonObject answer = new JsonObject();
        String version = config.get("config_version").getAsString();
        JsonElement asked = request.get("config_version");
        if (asked != null && version.equals(asked.getAsString())) {
            answer.addProperty("ret_code", 10008);
        } else {
            answer.addProperty("ret_code", 10000);
            answer.addProperty("config_version", version);
            answer.add("update_interval", config.get("update_interval"));
            JsonArray layers = new JsonArray();
            layers.addAll(mediationLayers);
            layers.addAll(config.getAsJsonArray("layer_config"));
            answer.add("layer_config", layers);
            answer.addProperty("common_config", fill(config.getAsJsonObject("common_config").toString()));
            answer.add("cpt_config", config.get("cpt_config"));
            answer.add("offline_config", config.get("offline_config"));
        }
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleAds(HttpExchange exchange) throws IOException {
        JsonObject ads = data.getAsJsonObject("ads");
        JsonObject answer = new JsonObject();
        JsonArray items = JsonParser.parseString(fill(ads.getAsJsonArray("items").toString())).getAsJsonArray();
        answer.add("ads", items);
        answer.add("queues", ads.getAsJsonObject("queues"));
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleTrack(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        hits.add(query == null ? path : path + "?" + query);
        String redirectPath = data.getAsJsonObject("track").get("redirectPath").getAsString();
        if (query != null && query.startsWith("to=")) {
            String to = URLDecoder.decode(query.substring(3), "UTF-8");
            exchange.getResponseHeaders().set("Location", to);
            StandInServer.respond(exchange, 302, "text/plain", new byte[0]);
            return;
        }
        if (path.startsWith(redirectPath + "/")) {
            int hops = Integer.parseInt(path.substring(redirectPath.length() + 1));
            if (hops > 0) {
                exchange.getResponseHeaders().set("Location", redirectPath + "/" + (hops - 1));
                StandInServer.respond(exchange, 302, "text/plain", new byte[0]);
                return;
            }
        }
        StandInServer.respond(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    private void handleCreative(HttpExchange exchange) throws IOException {
        JsonObject creative = data.getAsJsonObject("creative");
        BufferedImage image = new BufferedImage(creative.get("width").getAsInt(), creative.get("height").getAsInt(),
                BufferedImage.TYPE_INT_RGB);
        int color = exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        hits.add(exchange.getRequestURI().getPath());
        StandInServer.respond(exchange, 200, "image/png", out.toByteArray());
    }

    /**
     * Only PUT and POST are accepted, and each body is kept as received. The Prometheus
     * Pushgateway also accepts DELETE to remove a group, but this stub answers 405 to it. The
     * Pushgateway rejects a malformed push body with 400, while this stub checks nothing and
     * answers 202 to every PUT or POST.
     */
    private void handlePush(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (!"PUT".equals(method) && !"POST".equals(method)) {
            StandInServer.respond(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
        pushes.add(method + " " + exchange.getRequestURI().getPath() + "\n" + body);
        StandInServer.respond(exchange, 202, "text/plain", new byte[0]);
    }

    private void handleAttribution(HttpExchange exchange) throws IOException {
        attributions.add(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
        StandInServer.respond(exchange, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    private void handleLanding(HttpExchange exchange) throws IOException {
        hits.add(exchange.getRequestURI().getPath());
        StandInServer.respond(exchange, 200, "text/html",
                "<html><body>landing</body></html>".getBytes(StandardCharsets.UTF_8));
    }
}
