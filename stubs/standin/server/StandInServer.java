package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's own servers, run on 127.0.0.1 for tests and the Robolectric start. It
 * reads its settings and data from a small JSON file (data.json beside this file) and serves one
 * handler per path; each area registers its endpoints with {@link #register}.
 *
 * Endpoints so far:
 * - fingerprint (section "fingerprint"): stands in for the ZenbeDex fingerprint server that the
 *   SDK (cn.zenbedex.android, FMAgent) uploads the device profile to. It takes the gzip-compressed
 *   profile JSON, keeps it, and answers with a JSON body {statusField: statusOk, resultField:
 *   {tokenField: token}} and a header deviceIdHeader: deviceIdPrefix + device id. The device id is
 *   derived from the profile fields named in deviceIdFields, so one device keeps its id. The field
 *   and header names come from data.json.
 *
 * Start from the command line: java standin.server.StandInServer [port] [data.json]
 * (port 0 or none picks a free port; the URL is printed).
 */
public final class StandInServer {

    public static final Path DEFAULT_DATA = Paths.get("stubs/standin/server/data.json");

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final List<JsonObject> profiles = Collections.synchronizedList(new ArrayList<JsonObject>());

    public StandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        registerFingerprint();
        GatewayHandler.register(this);
        RemoteConfigHandler.register(this);
        AdSdkHandler.register(this);
        AdNetworkHandler.register(this, data);
        DspHandler.register(this);
        RewardHandler.register(this);
        WallpaperHandler.register(this);
        GameHandler.register(this);
    }

    /**
     * Starts a server on the port (0: a free one) with the default data file.
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port, DEFAULT_DATA);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        StandInServer standIn = new StandInServer(port, dataFile);
        standIn.server.start();
        System.out.println("StandInServer listening on " + standIn.url());
    }

    /**
     * Serves requests to path (and paths below it) with the handler.
     */
    public void register(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /**
     * The section of the data file an endpoint reads.
     */
    public JsonObject data(String section) {
        return data.getAsJsonObject(section);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The profiles uploaded to the fingerprint endpoint, oldest first.
     */
    public List<JsonObject> profiles() {
        synchronized (profiles) {
            return new ArrayList<>(profiles);
        }
    }

    public static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parameters of a request's raw query, decoded; a name without "=" has the value "". */
    public static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return readAll(in);
        }
    }

    private void registerFingerprint() {
        final JsonObject config = data("fingerprint");
        register(config.get("path").getAsString(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        respond(exchange, 405, "text/plain", new byte[0]);
                        return;
                    }
                    JsonObject profile = JsonParser.parseString(gunzip(readBody(exchange))).getAsJsonObject();
                    JsonObject upload = new JsonObject();
                    upload.addProperty("query", exchange.getRequestURI().getRawQuery());
                    upload.add("profile", profile);
                    profiles.add(upload);

                    String deviceId = deviceId(profile, config.getAsJsonArray("deviceIdFields"));
                    JsonObject result = new JsonObject();
                    result.addProperty(config.get("tokenField").getAsString(),
                            UUID.randomUUID().toString().replace("-", ""));
                    JsonObject answer = new JsonObject();
                    answer.addProperty(config.get("statusField").getAsString(), config.get("statusOk").getAsString());
                    answer.add(config.get("resultField").getAsString(), result);
                    exchange.getResponseHeaders().add(config.get("deviceIdHeader").getAsString(),
                            config.get("deviceIdPrefix").getAsString() + deviceId);
                    respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    respond(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    private static String gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * SHA-256 over the named profile fields, as 32 hex digits.
     */
    private static String deviceId(JsonObject profile, JsonArray fields) {
        StringBuilder source = new StringBuilder();
        for (JsonElement field : fields) {
            JsonElement value = profile.get(field.getAsString());
            source.append(value == null ? "" : value.toString()).append('\n');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", digest[i] & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
