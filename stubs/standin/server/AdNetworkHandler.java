/*
 * Unit ids are collected once, while register builds the handler: the constructor walks this data
 * file, then the in-house SDK's file is walked into the same map, and only after that is the
 * handler registered, so every request sees the full set. handle only reads the map, and it builds
 * each fill from a deep copy of the shared creative, so the network, format and unit it adds never
 * carry over into later answers. Both sides are lower-cased, so a config name "AdMob" matches a
 * request for "admob".
 */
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the ad networks' ad servers (Google Mobile Ads, AppLovin, ironSource, Mintegral,
 * Pangle), which the network SDK stand-ins (stubs/standin/adnetwork/AdNetworkClient) ask: GET on
 * the data file's "adnetwork" path with network, format, unit (and placement, for networks that
 * name one beside the unit). A unit fills when the ad config of this data file names it: an entry
 * of a placement's "network_config" whose "name" is the network and whose "identity" or "spot_id"
 * is the unit (or "placement-unit"). A fill answers {"ad": the section's "ad" creative plus
 * network, format and unit}; any other unit answers 204, the networks' no fill. The ad config is
 * looked for in this data file and in the in-house SDK's (AdSdkHandler.DATA), whose cloud config
 * the app syncs.
 */
public final class AdNetworkHandler implements HttpHandler {

    private final JsonObject creative;
    /**
     * Unit ids named by the ad config, per lower-case network name.
     */
    private final Map<String, Set<String>> units = new HashMap<>();

    private AdNetworkHandler(JsonObject creative, JsonObject data) {
        this.creative = creative;
        collectUnits(data);
    }

    public static void register(StandInServer server, JsonObject data) {
        JsonObject config = server.data("adnetwork");
        AdNetworkHandler handler = new AdNetworkHandler(config.getAsJsonObject("ad"), data);
        if (Files.exists(AdSdkHandler.DATA)) {
            try {
                handler.collectUnits(JsonParser.parseString(
                        new String(Files.readAllBytes(AdSdkHandler.DATA), StandardCharsets.UTF_8)));
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("cannot read " + AdSdkHandler.DATA, e);
            }
        }
        server.register(config.get("path").getAsString(), handler);
    }

    /**
     * Walks the whole data file: a "network_config" array lists network entries, and a
     * "layer_config" given as JSON text is read too.
     */
    private void collectUnits(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectUnits(item);
            }
            return;
        }
        if (!element.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if ("network_config".equals(entry.getKey()) && value.isJsonArray()) {
                addNetworks(value.getAsJsonArray());
            } else if ("layer_config".equals(entry.getKey()) && value.isJsonPrimitive()) {
                try {
                    collectUnits(JsonParser.parseString(value.getAsString()));
                } catch (RuntimeException ignored) {
                    // not JSON text: nothing named there
                }
            } else {
                collectUnits(value);
            }
        }
    }

    private void addNetworks(JsonArray networks) {
        for (JsonElement item : networks) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject network = item.getAsJsonObject();
            if (!network.has("name")) {
                continue;
            }
            String name = network.get("name").getAsString().toLowerCase(Locale.US);
            Set<String> named = units.computeIfAbsent(name, k -> new HashSet<>());
            for (String key : new String[] {"identity", "spot_id"}) {
                if (network.has(key) && !network.get(key).getAsString().isEmpty()) {
                    named.add(network.get(key).getAsString());
                }
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandInServer.respond(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        String network = query.getOrDefault("network", "").toLowerCase(Locale.US);
        String unit = query.getOrDefault("unit", "");
        String placement = query.get("placement");
        Set<String> named = units.get(network);
        boolean fills = named != null && !unit.isEmpty()
                && (named.contains(unit) || (placement != null && named.contains(placement + "-" + unit)));
        if (!fills) {
            StandInServer.respond(exchange, 204, "application/json", new byte[0]);
            return;
        }
        JsonObject ad = creative.deepCopy();
        ad.addProperty("network", network);
        ad.addProperty("format", query.getOrDefault("format", ""));
        ad.addProperty("unit", unit);
        JsonObject answer = new JsonObject();
        answer.add("ad", ad);
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
