package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stands in for the app's DSP ad server (ads-api.example), which
 * com.telvolor.common.ad.dsp.DspManagerUtil calls at its host setting (HostConfig's test mode
 * with the debug API host: that host's /advert/... paths). Served from the data file's "dsp"
 * section:
 * <ul>
 * <li>POST fetchPath with {"resource_dic_id": id}: answers the app's {code, data} with the ad the
 * section's "ads" list for that resource id (code 200), or code 404 and no data for any other id.
 * "{server}" in an ad stands for this server's URL, so its images, page and click tracking point
 * here.</li>
 * <li>POST showPath with {"advert_id": id}: counts a show of the ad; answers with the count.</li>
 * <li>POST warnPath: keeps the state report (resource_dic_id, type, ...).</li>
 * <li>GET clickPath?advert_id=...: the ad's click tracking URL (its track_url); counts a click.</li>
 * <li>GET pagePath + id: the ad's landing page, a small HTML page with its title.</li>
 * <li>GET imagePath + name: a placeholder image from "imageDir".</li>
 * </ul>
 * Every fetch and report is added to the section's "reports" list as {kind, ...} for as long as the
 * server runs (kind fetch, show, warn, click).
 */
public final class DspHandler implements HttpHandler {

    private static final int CODE_OK = 200;
    private static final int CODE_NO_AD = 404;

    private final StandInServer server;
    private final JsonObject config;
    private final JsonArray reports;

    private DspHandler(StandInServer server, JsonObject config) {
        this.server = server;
        this.config = config;
        this.reports = config.getAsJsonArray("reports");
    }

    /**
     * Serves the DSP paths of the data file's "dsp" section (all under one prefix).
     */
    public static void register(StandInServer server) {
        JsonObject config = server.data("dsp");
        server.register(config.get("prefix").getAsString(), new DspHandler(server, config));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals(config.get("fetchPath").getAsString())) {
                fetch(exchange);
            } else if (path.equals(config.get("showPath").getAsString())) {
                show(exchange);
            } else if (path.equals(config.get("warnPath").getAsString())) {
                JsonObject report = body(exchange);
                record("warn", report);
                answer(exchange, CODE_OK, null);
            } else if (path.equals(config.get("clickPath").getAsString())) {
                Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
                JsonObject report = new JsonObject();
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    report.addProperty(entry.getKey(), entry.getValue());
                }
                record("click", report);
                answer(exchange, CODE_OK, null);
            } else if (path.startsWith(config.get("pagePath").getAsString())) {
                page(exchange, path.substring(config.get("pagePath").getAsString().length()));
            } else if (path.startsWith(config.get("imagePath").getAsString())) {
                image(exchange, path.substring(config.get("imagePath").getAsString().length()));
            } else {
                StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            StandInServer.respond(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void fetch(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        String resourceId = request.has("resource_dic_id") ? request.get("resource_dic_id").getAsString() : "";
        JsonObject report = new JsonObject();
        report.addProperty("resource_dic_id", resourceId);
        report.addProperty("lannerex_id", exchange.getRequestHeaders().getFirst("lannerex_id"));
        record("fetch", report);
        JsonObject ad = findAd(resourceId);
        if (ad == null) {
            answer(exchange, CODE_NO_AD, null);
            return;
        }
        String text = ad.toString().replace("{server}", server.url());
        answer(exchange, CODE_OK, JsonParser.parseString(text));
    }

    private void show(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        record("show", request);
        String advertId = request.has("advert_id") ? request.get("advert_id").getAsString() : "";
        int count = 0;
        synchronized (reports) {
            for (JsonElement element : reports) {
                JsonObject item = element.getAsJsonObject();
                if ("show".equals(item.get("kind").getAsString()) && item.has("advert_id")
                        && advertId.equals(item.get("advert_id").getAsString())) {
                    count++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("advert_id", advertId);
        data.addProperty("count", count);
        answer(exchange, CODE_OK, data);
    }

    private void page(HttpExchange exchange, String advertId) throws IOException {
        String title = "";
        for (JsonElement element : config.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject().getAsJsonObject("ad");
            // An ad's no-fill fallback (dune_safe_detail) has its own id and page.
            for (JsonObject candidate : new JsonObject[]{ad, ad.getAsJsonObject("dune_safe_detail")}) {
                if (candidate != null && candidate.has("id") && advertId.equals(candidate.get("id").getAsString())
                        && candidate.has("material")) {
                    title = candidate.getAsJsonObject("material").get("title").getAsString();
                }
            }
        }
        String html = "<html><head><title>" + escape(title) + "</title></head><body><h1>" + escape(title)
                + "</h1></body></html>";
        StandInServer.respond(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange, String name) throws IOException {
        Path dir = Paths.get(config.get("imageDir").getAsString()).toAbsolutePath().normalize();
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.respond(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    /**
     * The "ad" of the "ads" entry whose "resource" is the id, or null.
     */
    private JsonObject findAd(String resourceId) {
        for (JsonElement element : config.getAsJsonArray("ads")) {
            JsonObject entry = element.getAsJsonObject();
            if (resourceId.equals(entry.get("resource").getAsString())) {
                return entry.getAsJsonObject("ad");
            }
        }
        return null;
    }

    private void record(String kind, JsonObject report) {
        JsonObject item = new JsonObject();
        item.addProperty("kind", kind);
        for (Map.Entry<String, JsonElement> entry : report.entrySet()) {
            item.add(entry.getKey(), entry.getValue());
        }
        synchronized (reports) {
            reports.add(item);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            throw new IllegalArgumentException("POST expected");
        }
        String text = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static void answer(HttpExchange exchange, int code, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", code == CODE_OK ? "ok" : "no ad");
        if (data != null) {
            answer.add("data", data);
        }
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
