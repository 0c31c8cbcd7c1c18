package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

/**
 * Stands in for the app's gateway server (HostConfig.getApiHost(), paths /gateway/token and
 * /gateway/api), which com.example.framework_login.net.CommonApiService calls through
 * OkHttpManager's client. Requests are read the way that code builds them: a JSON body
 * {cmd_id, biz_type, data} where data is itself a JSON string, and the headers time_stamp and
 * sign = MD5(time_stamp + cmd_id + biz_type + data), checked here the same way. Answers are the
 * app's ResponseData {code, msg, data}.
 *
 * Served so far: the token request (cmd "user", biz 20001), which registers a visitor the first
 * time (a new user id and identity token, kept in the "users" list of the data file's "gateway"
 * section for as long as the server runs) and answers with the user info that AccountHelper
 * stores; asked again with that token it answers with the same user. Other cmd_id/biz_type pairs
 * get code 404 until their areas add them.
 */
public final class GatewayHandler implements HttpHandler {

    private static final int CODE_OK = 200;
    private static final int CODE_BAD_REQUEST = 400;
    private static final int CODE_UNKNOWN_USER = 401;
    private static final int CODE_BAD_SIGN = 403;
    private static final int CODE_UNKNOWN_CALL = 404;

    private final JsonObject config;
    private final JsonArray users;

    private GatewayHandler(JsonObject config) {
        this.config = config;
        this.users = config.getAsJsonArray("users");
    }

    /**
     * Serves the gateway's token and api paths (from the data file's "gateway" section).
     */
    public static void register(StandInServer server) {
        JsonObject config = server.data("gateway");
        GatewayHandler handler = new GatewayHandler(config);
        server.register(config.get("tokenPath").getAsString(), handler);
        server.register(config.get("apiPath").getAsString(), handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.respond(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        JsonObject answer;
        try {
            JsonObject request = JsonParser.parseString(
                    new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            String cmdId = request.get("cmd_id").getAsString();
            int bizType = request.get("biz_type").getAsInt();
            JsonElement dataElement = request.get("data");
            String data = dataElement == null || dataElement.isJsonNull() ? null : dataElement.getAsString();
            String timeStamp = exchange.getRequestHeaders().getFirst("time_stamp");
            String sign = exchange.getRequestHeaders().getFirst("sign");
            String path = exchange.getRequestURI().getPath();
            if (timeStamp == null || sign == null || !sign.equalsIgnoreCase(md5(timeStamp + cmdId + bizType + data))) {
                answer = error(CODE_BAD_SIGN, "sign mismatch");
            } else if (path.equals(config.get("tokenPath").getAsString()) && "user".equals(cmdId) && bizType == 20001) {
                answer = token(data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject());
            } else {
                answer = error(CODE_UNKNOWN_CALL, "unknown call " + path + " " + cmdId + "/" + bizType);
            }
        } catch (RuntimeException e) {
            answer = error(CODE_BAD_REQUEST, String.valueOf(e));
        }
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * biz 20001: the user whose identity token the request carries, else a new visitor.
     */
    private JsonObject token(JsonObject data) {
        String token = string(data, "identity_id");
        synchronized (users) {
            if (!token.isEmpty()) {
                for (JsonElement element : users) {
                    JsonObject user = element.getAsJsonObject();
                    if (token.equals(user.get("identity_id").getAsString())) {
                        return ok(userInfo(user, false));
                    }
                }
            }
            String userType = string(data, "user_type");
            String visitorType = config.get("visitorType").getAsString();
            if (!userType.isEmpty() && !userType.equals(visitorType)) {
                return error(CODE_UNKNOWN_USER, "unknown " + userType + " user");
            }
            JsonObject user = new JsonObject();
            user.addProperty("user_id", config.get("userIdPrefix").getAsString() + (users.size() + 1));
            user.addProperty("identity_id", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("user_type", visitorType);
            user.addProperty("app_id", string(data, "app_id"));
            JsonObject privateParams = privateParams(string(data, "s"));
            user.addProperty("lannerex_id", string(privateParams, "lannerex_id"));
            user.addProperty("device_model", string(privateParams, "device_model"));
            users.add(user);
            return ok(userInfo(user, true));
        }
    }

    /**
     * The fields of the app's UserInfo that a visitor has.
     */
    private static JsonObject userInfo(JsonObject user, boolean newUser) {
        JsonObject info = new JsonObject();
        info.add("identity_id", user.get("identity_id"));
        info.add("user_id", user.get("user_id"));
        info.add("user_type", user.get("user_type"));
        info.addProperty("new_user", newUser);
        return info;
    }

    /**
     * The app's private parameters: URL-safe Base64 of a JSON object (StringEncryptor); empty
     * when absent or unreadable.
     */
    private static JsonObject privateParams(String s) {
        if (s.isEmpty()) {
            return new JsonObject();
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", CODE_OK);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
