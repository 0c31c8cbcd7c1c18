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
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the app's gateway server (HostConfig.getApiHost(), paths /gateway/token and
 * /gateway/api), which com.example.framework_login.net.CommonApiService calls through
 * OkHttpManager's client. Requests are read the way that code builds them: a JSON body
 * {cmd_id, biz_type, data} where data is itself a JSON string, and the headers time_stamp and
 * sign = MD5(time_stamp + cmd_id + biz_type + data), checked here the same way. Answers are the
 * app's ResponseData {code, msg, data}.
 *
 * Served (cmd "user"; users are kept in the "users" list of the data file's "gateway" section for
 * as long as the server runs, and answered with the fields of the app's UserInfo):
 * <ul>
 * <li>20001 token: registers a visitor the first time (a new user id and identity token); asked
 * again with that token it answers with the same user.</li>
 * <li>20002 send code: issues a random code of "codeLength" digits for the number
 * (country_tele_code + phone_code), valid "codeValidSeconds", and "sends" it: the SMS is added to
 * the section's "sms" list (and printed). An empty or malformed number is refused.</li>
 * <li>20003 verify: checks the code the number was last sent (once); a right code logs in the
 * user of that number, or registers one: the calling visitor (identity_id) becomes that user, or
 * a new user is made. A wrong or expired code is refused with its message.</li>
 * <li>20011 Facebook and 20012 Google: log in, or register the same way, the user of the
 * platform account. The stand-in does not ask the platform who a token belongs to: a Facebook
 * account is the facebook_id the app sends, a Google account its access token (kept as
 * "google_token"; the app keeps the Google id it has itself).</li>
 * <li>20005 profile: sets the calling user's nick_name and avatar; 20004 avatar: keeps the
 * uploaded image (a base64 data URI) and serves it under "avatarPath", answering with its URL.</li>
 * </ul>
 * The cmd ids "user_task", "purse" and "content" (rewards, tasks, wallet) go to RewardHandler.
 * Other cmd_id/biz_type pairs get code 404 until their areas add them.
 */
public final class GatewayHandler implements HttpHandler {

    private static final int CODE_OK = 200;
    private static final int CODE_BAD_REQUEST = 400;
    private static final int CODE_UNKNOWN_USER = 401;
    private static final int CODE_BAD_SIGN = 403;
    private static final int CODE_UNKNOWN_CALL = 404;
    private static final int CODE_WRONG_CODE = 1001;
    private static final int CODE_EXPIRED_CODE = 1002;

    private static final String TYPE_PHONE = "phone";
    private static final String TYPE_FACEBOOK = "facebook";
    private static final String TYPE_GOOGLE = "google";

    private final SecureRandom random = new SecureRandom();
    /** Codes not yet used, by number ("+62" + "81234567890"). */
    private final Map<String, IssuedCode> codes = new HashMap<>();
    /** Uploaded avatars, by user id. */
    private final Map<String, Avatar> avatars = new HashMap<>();

    private final JsonObject config;
    private final JsonArray users;
    private final JsonArray sms;

    private GatewayHandler(JsonObject config) {
        this.config = config;
        this.users = config.getAsJsonArray("users");
        this.sms = config.getAsJsonArray("sms");
    }

    /**
     * Serves the gateway's token and api paths (from the data file's "gateway" section).
     */
    public static void register(StandInServer server) {
        JsonObject config = server.data("gateway");
        GatewayHandler handler = new GatewayHandler(config);
        server.register(config.get("tokenPath").getAsString(), handler);
        server.register(config.get("apiPath").getAsString(), handler);
        server.register(config.get("avatarPath").getAsString(), handler::serveAvatar);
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
            } else if (path.equals(config.get("apiPath").getAsString()) && "user".equals(cmdId)) {
                JsonObject json = data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                answer = user(bizType, json, host);
            } else if (path.equals(config.get("apiPath").getAsString()) && RewardHandler.serves(cmdId)) {
                answer = RewardHandler.answer(exchange, cmdId, bizType, data);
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
     * The app's UserInfo of a user: a visitor's ids and type, plus the profile and bound accounts
     * of a registered user.
     */
    private static JsonObject userInfo(JsonObject user, boolean newUser) {
        JsonObject info = new JsonObject();
        info.add("identity_id", user.get("identity_id"));
        info.add("user_id", user.get("user_id"));
        info.add("user_type", user.get("user_type"));
        info.addProperty("new_user", newUser);
        for (String key : new String[]{"country_tele_code", "phone_code", "nick_name", "avatar", "thirdparty_id"}) {
            if (user.has(key)) {
                info.add(key, user.get(key));
            }
        }
        JsonObject bind = new JsonObject();
        if (user.has("facebook_id")) {
            JsonObject facebook = new JsonObject();
            facebook.add("id", user.get("facebook_id"));
            bind.add("facebook", facebook);
        }
        if (user.has("phone_code")) {
            JsonObject phone = new JsonObject();
            phone.add("phone_code", user.get("phone_code"));
            phone.add("country_tele_code", user.get("country_tele_code"));
            bind.add("phone", phone);
        }
        if (bind.size() > 0) {
            info.add("bind_accounts", bind);
        }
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

    /**
     * The login and profile calls of cmd "user" on the api path.
     */
    private JsonObject user(int bizType, JsonObject data, String host) {
        switch (bizType) {
            case 20002:
                return sendCode(data);
            case 20003:
                return verifyCode(data);
            case 20011:
                return platformLogin(data, TYPE_FACEBOOK, "facebook_id", string(data, "facebook_id"));
            case 20012:
                return platformLogin(data, TYPE_GOOGLE, "google_token", string(data, "access_token"));
            case 20005:
                return updateProfile(data);
            case 20004:
                return uploadAvatar(data, host);
            default:
                return error(CODE_UNKNOWN_CALL, "unknown call user/" + bizType);
        }
    }

    /**
     * biz 20002: a new code for the number (replacing one sent before), "sent" as an SMS.
     */
    private JsonObject sendCode(JsonObject data) {
        String country = string(data, "country_tele_code");
        String phone = string(data, "phone_code");
        if (phone.isEmpty()) {
            return error(CODE_BAD_REQUEST, "phone number is required");
        }
        if (!country.matches("\\+?\\d{1,4}") || !phone.matches("\\d{5,15}")) {
            return error(CODE_BAD_REQUEST, "invalid phone number " + country + " " + phone);
        }
        int length = config.get("codeLength").getAsInt();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        long validMillis = config.get("codeValidSeconds").getAsLong() * 1000L;
        synchronized (users) {
            codes.put(number(country, phone), new IssuedCode(code.toString(), System.currentTimeMillis() + validMillis));
            JsonObject message = new JsonObject();
            message.addProperty("country_tele_code", country);
            message.addProperty("phone_code", phone);
            message.addProperty("code", code.toString());
            message.addProperty("message", "Your verification code is " + code + ".");
            sms.add(message);
        }
        System.out.println("GatewayHandler: SMS to " + number(country, phone) + ": code " + code);
        JsonObject answer = new JsonObject();
        answer.addProperty("auth_code_len", length);
        answer.addProperty("interval_time", config.get("codeIntervalSeconds").getAsInt());
        return ok(answer);
    }

    /**
     * biz 20003: the number's code, then its user logged in or registered.
     */
    private JsonObject verifyCode(JsonObject data) {
        String country = string(data, "country_tele_code");
        String phone = string(data, "phone_code");
        String code = string(data, "authorization_code");
        synchronized (users) {
            IssuedCode issued = codes.get(number(country, phone));
            if (issued == null || !issued.code.equals(code)) {
                return error(CODE_WRONG_CODE, "verification code is wrong");
            }
            codes.remove(number(country, phone));
            if (issued.expiresAt < System.currentTimeMillis()) {
                return error(CODE_EXPIRED_CODE, "verification code has expired");
            }
            for (JsonElement element : users) {
                JsonObject user = element.getAsJsonObject();
                if (phone.equals(string(user, "phone_code")) && country.equals(string(user, "country_tele_code"))) {
                    return ok(userInfo(user, false));
                }
            }
            JsonObject user = register(data, TYPE_PHONE);
            user.addProperty("country_tele_code", country);
            user.addProperty("phone_code", phone);
            if (!user.has("nick_name")) {
                user.addProperty("nick_name", "User " + phone.substring(Math.max(0, phone.length() - 4)));
            }
            return ok(userInfo(user, true));
        }
    }

    /**
     * biz 20011/20012: the user bound to the platform account (the user's field idKey equals
     * accountId), else a newly registered one.
     */
    private JsonObject platformLogin(JsonObject data, String type, String idKey, String accountId) {
        if (accountId.isEmpty() || string(data, "access_token").isEmpty()) {
            return error(CODE_BAD_REQUEST, type + " account and token are required");
        }
        synchronized (users) {
            for (JsonElement element : users) {
                JsonObject user = element.getAsJsonObject();
                if (accountId.equals(string(user, idKey))) {
                    return ok(userInfo(user, false));
                }
            }
            JsonObject user = register(data, type);
            user.addProperty(idKey, accountId);
            if (TYPE_FACEBOOK.equals(type)) {
                user.addProperty("thirdparty_id", accountId);
            }
            if (!user.has("nick_name")) {
                user.addProperty("nick_name", (TYPE_FACEBOOK.equals(type) ? "Facebook" : "Google") + " user");
            }
            return ok(userInfo(user, true));
        }
    }

    /**
     * A registered user of the type: the calling visitor (its identity_id) turned into one, else a
     * new user. The caller adds the account's own fields.
     */
    private JsonObject register(JsonObject data, String type) {
        JsonObject caller = find(string(data, "identity_id"));
        if (caller != null && config.get("visitorType").getAsString().equals(string(caller, "user_type"))) {
            caller.addProperty("user_type", type);
            return caller;
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", config.get("userIdPrefix").getAsString() + (users.size() + 1));
        user.addProperty("identity_id", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("user_type", type);
        user.addProperty("app_id", string(data, "app_id"));
        users.add(user);
        return user;
    }

    /**
     * biz 20005: the calling user's nick name and avatar URL (those given); answers 1.
     */
    private JsonObject updateProfile(JsonObject data) {
        synchronized (users) {
            JsonObject user = find(string(data, "identity_id"));
            if (user == null) {
                return error(CODE_UNKNOWN_USER, "unknown user");
            }
            if (!string(data, "nick_name").isEmpty()) {
                user.addProperty("nick_name", string(data, "nick_name"));
            }
            if (!string(data, "avatar").isEmpty()) {
                user.addProperty("avatar", string(data, "avatar"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", CODE_OK);
            answer.addProperty("msg", "success");
            answer.addProperty("data", 1);
            return answer;
        }
    }

    /**
     * biz 20004: keeps the image of "image_base64" (data:[type];base64,[bytes]) as the calling
     * user's avatar and answers {path}: the URL it is served at.
     */
    private JsonObject uploadAvatar(JsonObject data, String host) {
        String image = string(data, "image_base64");
        int comma = image.indexOf(',');
        if (!image.startsWith("data:") || comma < 0 || !image.substring(0, comma).endsWith(";base64")) {
            return error(CODE_BAD_REQUEST, "image_base64 is not a base64 data URI");
        }
        String type = image.substring("data:".length(), comma - ";base64".length());
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            return error(CODE_BAD_REQUEST, "image_base64 is not base64");
        }
        synchronized (users) {
            JsonObject user = find(string(data, "identity_id"));
            if (user == null) {
                return error(CODE_UNKNOWN_USER, "unknown user");
            }
            String userId = user.get("user_id").getAsString();
            avatars.put(userId, new Avatar(type.isEmpty() ? "application/octet-stream" : type, bytes));
            String url = host + config.get("avatarPath").getAsString() + userId;
            user.addProperty("avatar", url);
            JsonObject answer = new JsonObject();
            answer.addProperty("path", url);
            return ok(answer);
        }
    }

    /**
     * GET avatarPath + user id: the avatar that user uploaded.
     */
    private void serveAvatar(HttpExchange exchange) throws IOException {
        String userId = exchange.getRequestURI().getPath().substring(config.get("avatarPath").getAsString().length());
        Avatar avatar;
        synchronized (users) {
            avatar = avatars.get(userId);
        }
        if (avatar == null) {
            StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
        } else {
            StandInServer.respond(exchange, 200, avatar.type, avatar.bytes);
        }
    }

    /** The user with that identity token; null for an empty or unknown one. Hold users' lock. */
    private JsonObject find(String identityId) {
        if (identityId.isEmpty()) {
            return null;
        }
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (identityId.equals(string(user, "identity_id"))) {
                return user;
            }
        }
        return null;
    }

    private static String number(String country, String phone) {
        return (country.startsWith("+") ? country : "+" + country) + phone;
    }

    private static final class IssuedCode {
        final String code;
        final long expiresAt;

        IssuedCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Avatar {
        final String type;
        final byte[] bytes;

        Avatar(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }
}
