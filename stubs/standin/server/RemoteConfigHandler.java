/*
 * Answers GET with the remote config entries and a fixed UPDATE state, other methods with 405;
 * registering publishes the server URL as a system property.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for Firebase Remote Config's fetch, which the Firebase stand-in
 * (stubs/com/google/firebase/remoteconfig/FirebaseRemoteConfig) calls: GET on the data file's
 * "remoteconfig" path answers {"entries": {key: value}} with that section's entries. Registering
 * also puts this server's URL into the system property "standin.server.url", where the Firebase
 * stand-in looks for it.
 */
public final class RemoteConfigHandler implements HttpHandler {

    private final JsonObject entries;

    private RemoteConfigHandler(JsonObject entries) {
        this.entries = entries;
    }

    public static void register(StandInServer server) {
        JsonObject config = server.data("remoteconfig");
        server.register(config.get("path").getAsString(), new RemoteConfigHandler(config.getAsJsonObject("entries")));
        System.setProperty("standin.server.url", server.url());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandInServer.respond(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("entries", entries);
        answer.addProperty("state", "UPDATE");
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
