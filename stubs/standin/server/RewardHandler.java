/*
 * Keeps each user's coins, sign-in day, video quotas, finished tasks, invitation and uploads in
 * memory, reading its rules from reward.json and its users from the gateway section. Gateway calls
 * come in through answer(), and page, H5 and upload requests through the three handlers that
 * register() installs; every read or change of this state locks the shared users array. Rewards
 * are credited once, and cooldowns and daily limits are counted per local calendar day from the
 * settable clock. An upload needs a presign call first: on PUT, the signature is checked before
 * the expiry, and only then are the bytes stored by path. register() must run before answer() or
 * current() is used.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.LongSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stands in for the app server's earn-money side, on its own data file (reward.json beside this
 * file), keeping each user's coins and tasks for as long as the server runs. Users are the ones
 * the gateway registered (the "users" of data.json's "gateway" section), found by their identity
 * token: the gateway's "identity_id" header, or the H5 page's identity_id query parameter.
 *
 * Gateway calls (/gateway/api; GatewayHandler checks the sign and hands these cmd ids over):
 * <ul>
 * <li>user_task 30008: the reward box (its pictures and watch-video task: progress = videos
 * watched today, count_down = ms of cooldown left, status 0 while today's quota lasts, else 1).</li>
 * <li>user_task 30105: a reward video of the box watched: credits the box reward unless the
 * cooldown still runs (code 1101) or today's quota is used up (1102); answers the task's new
 * state.</li>
 * <li>user_task 30001/30004: the new-user reward (30004 credits it once); 30003: a reward task
 * completed (credited once); 30006/30102: the reward tasks with this user's state; 30007: the
 * tasks this user finished; 30103: an invitation code entered (another user's code, once: both
 * get the invite reward); 30109: the "remove ads" offers; 30117: a pre-signed upload URL.</li>
 * <li>purse 10008: the wallet (coins, rate, currency); content 40013: a promoted app installed
 * (kept once per content id).</li>
 * </ul>
 * HTTP:
 * <ul>
 * <li>"pagePath" (the inspire URL the money tab loads): the earn-money H5 page (earn.html), which
 * drives the app's JsCallAndroid bridge and calls the "h5Path" API below.</li>
 * <li>"h5Path" home, sign, video, task, presign, photo (with ?identity_id=): the page's own calls,
 * answered {code, msg, data} like the gateway; box.png, box-open.png, invite.png: pictures;
 * invite?code=: the invite landing page; offer/N: a task's page; track: tracking hits (kept).</li>
 * <li>"uploadPath": PUT of a file to a pre-signed URL (HMAC-SHA256 over path and expiry, checked
 * with the expiry); GET serves it back.</li>
 * </ul>
 * The last registered handler is reachable through {@link #current()}; {@link #clock} is the time
 * the rules read (tests may set it).
 */
public final class RewardHandler {

    public static final Path DATA = Paths.get("stubs/standin/server/reward.json");

    /** Milliseconds now, for cooldowns, days and upload expiry. */
    public static volatile LongSupplier clock = System::currentTimeMillis;

    private static volatile RewardHandler current;

    private static final int CODE_OK = 200;
    private static final int CODE_BAD_REQUEST = 400;
    private static final int CODE_UNKNOWN_USER = 401;
    private static final int CODE_UNKNOWN_CALL = 404;
    private static final int CODE_COOLDOWN = 1101;
    private static final int CODE_DAILY_LIMIT = 1102;
    private static final int CODE_ALREADY_DONE = 1103;
    private static final int CODE_TOO_SHORT = 1104;
    private static final int CODE_BAD_INVITE = 1105;
    private static final int CODE_NOT_UPLOADED = 1106;

    private final JsonObject data;
    private final String base;
    private final JsonArray users;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> trackHits = new ArrayList<>();

    private RewardHandler(JsonObject data, String base, JsonArray users) {
        this.data = data;
        this.base = base;
        this.users = users;
    }

    public static void register(StandInServer server) {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        RewardHandler handler = new RewardHandler(data, server.url(), server.data("gateway").getAsJsonArray("users"));
        server.register(data.get("pagePath").getAsString(), handler::servePage);
        server.register(data.get("h5Path").getAsString(), handler::serveH5);
        server.register(data.get("uploadPath").getAsString(), handler::serveUpload);
        current = handler;
    }

    public static RewardHandler current() {
        return current;
    }

    /** Whether the gateway's cmd id is one of this handler's. */
    static boolean serves(String cmdId) {
        return "user_task".equals(cmdId) || "purse".equals(cmdId) || "content".equals(cmdId);
    }

    /** The gateway's answer to a signed call of one of this handler's cmd ids. */
    static JsonObject answer(HttpExchange exchange, String cmdId, int bizType, String data) {
        RewardHandler handler = current;
        JsonObject json = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        return handler.gateway(cmdId, bizType, json, exchange.getRequestHeaders().getFirst("identity_id"));
    }

    /** The coins of the user with that identity token (-1 for an unknown one). */
    public int coins(String identityId) {
        synchronized (users) {
            String userId = userId(identityId);
            return userId == null ? -1 : account(userId).coins;
        }
    }

    /** The tracking URLs hit so far (path and query), oldest first. */
    public List<String> trackHits() {
        synchronized (users) {
            return new ArrayList<>(trackHits);
        }
    }

    // ---- gateway ----

    private JsonObject gateway(String cmdId, int bizType, JsonObject json, String identityId) {
        synchronized (users) {
            String userId = userId(identityId);
            if (userId == null) {
                return error(CODE_UNKNOWN_USER, "unknown user");
            }
            Account account = account(userId);
            String call = cmdId + "/" + bizType;
            switch (call) {
                case "user_task/30008":
                    return ok(rewardBox(account));
                case "user_task/30105":
                    return finishBoxVideo(account, integer(json, "task_id"));
                case "user_task/30001":
                    return ok(newUserReward());
                case "user_task/30004":
                    if (!account.newUserRewarded) {
                        account.newUserRewarded = true;
                        account.coins += data.getAsJsonObject("newUser").get("reward").getAsInt();
                    }
                    return ok(newUserReward());
                case "user_task/30003":
                    return reportTask(account, integer(json, "task_id"), integer(json, "complete_type") == 1);
                case "user_task/30006": {
                    JsonObject tasks = new JsonObject();
                    tasks.add("tasks", tasks(account));
                    return ok(tasks);
                }
                case "user_task/30007":
                    return ok(autoTasks(account));
                case "user_task/30102":
                    return ok(allRewards(account));
                case "user_task/30103":
                    return redeemInvite(account, string(json, "input_content"));
                case "user_task/30109": {
                    JsonObject offers = new JsonObject();
                    offers.add("tasks", withBase(data.getAsJsonArray("exemptOffers")));
                    return ok(offers);
                }
                case "user_task/30117":
                    return ok(presign(userId, string(json, "file_name")));
                case "purse/10008":
                    return ok(wallet(account));
                case "content/40013": {
                    account.diversionInstalls.add(integer(json, "content_id"));
                    JsonObject answer = ok(null);
                    answer.addProperty("data", "success");
                    return answer;
                }
                default:
                    return error(CODE_UNKNOWN_CALL, "unknown call " + call);
            }
        }
    }

    /** biz 30008: the box and its watch-video task in this user's state. */
    private JsonObject rewardBox(Account account) {
        JsonObject config = data.getAsJsonObject("rewardBox");
        JsonObject box = new JsonObject();
        box.addProperty("status_pic_base", withBase(config.get("status_pic_base").getAsString()));
        box.addProperty("status_pic_extend", withBase(config.get("status_pic_extend").getAsString()));
        box.add("watch_ads_video_task", boxTask(account, config));
        return box;
    }

    private JsonObject boxTask(Account account, JsonObject config) {
        int watched = account.box.countToday(today());
        JsonObject task = new JsonObject();
        task.addProperty("id", config.get("id").getAsInt());
        task.addProperty("type", config.get("type").getAsInt());
        task.addProperty("progress", watched);
        task.addProperty("count_down", account.box.cooldownLeft(config, now()));
        task.addProperty("status", watched < config.get("dailyLimit").getAsInt() ? 0 : 1);
        task.addProperty("reward", config.get("reward").getAsInt());
        return task;
    }

    /** biz 30105: a box video watched; credited when the cooldown is over and today's quota lasts. */
    private JsonObject finishBoxVideo(Account account, int taskId) {
        JsonObject config = data.getAsJsonObject("rewardBox");
        if (taskId != config.get("id").getAsInt()) {
            return error(CODE_BAD_REQUEST, "unknown task " + taskId);
        }
        JsonObject refused = account.box.credit(config, account, now(), today());
        if (refused != null) {
            return refused;
        }
        JsonObject answer = new JsonObject();
        answer.add("task", boxTask(account, config));
        answer.addProperty("coin", account.coins);
        return ok(answer);
    }

    private JsonObject newUserReward() {
        JsonObject config = data.getAsJsonObject("newUser");
        JsonObject rsp = new JsonObject();
        rsp.addProperty("pre_text", config.get("pre_text").getAsString());
        rsp.addProperty("new_user_reward", config.get("reward").getAsInt());
        rsp.addProperty("rate", data.get("rate").getAsInt());
        rsp.addProperty("currency_pre", config.get("currency_pre").getAsString());
        rsp.addProperty("post_text", config.get("post_text").getAsString());
        rsp.addProperty("auto_coin_text", config.get("auto_coin_text").getAsString());
        rsp.addProperty("auto_coin_jump_url", withBase(config.get("auto_coin_jump_url").getAsString()));
        return rsp;
    }

    /** biz 30003: a reward task reported done (complete_type 1) is credited once. */
    private JsonObject reportTask(Account account, int taskId, boolean completed) {
        JsonObject task = task(taskId);
        if (task == null) {
            return error(CODE_BAD_REQUEST, "unknown task " + taskId);
        }
        if (completed) {
            if (!account.tasksDone.add(taskId)) {
                return error(CODE_ALREADY_DONE, "task " + taskId + " already rewarded");
            }
            account.coins += task.get("open_reward").getAsInt();
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("coin", account.coins);
        rsp.addProperty("rate", data.get("rate").getAsInt());
        rsp.addProperty("account", account.userId);
        rsp.add("task", taskState(account, task));
        rsp.addProperty("currency_pre", data.get("currency").getAsString());
        return ok(rsp);
    }

    private JsonArray tasks(Account account) {
        JsonArray tasks = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            tasks.add(taskState(account, element.getAsJsonObject()));
        }
        return tasks;
    }

    /** A reward task as the app's RewardItem, with this user's status (1 once rewarded). */
    private JsonObject taskState(Account account, JsonObject task) {
        JsonObject item = withBase(task);
        int id = task.get("id").getAsInt();
        boolean done = account.tasksDone.contains(id);
        item.addProperty("status", done ? 1 : 0);
        item.addProperty("reward", task.get("open_reward").getAsInt());
        item.addProperty("activeActionTaskId", String.valueOf(id));
        return item;
    }

    private JsonObject autoTasks(Account account) {
        JsonArray done = new JsonArray();
        for (JsonElement element : tasks(account)) {
            if (element.getAsJsonObject().get("status").getAsInt() == 1) {
                done.add(element);
            }
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("rate", data.get("rate").getAsInt());
        rsp.add("tasks", done);
        rsp.addProperty("success", true);
        rsp.addProperty("error_reward", 0);
        return rsp;
    }

    private JsonObject allRewards(Account account) {
        JsonObject rewards = new JsonObject();
        rewards.addProperty("title", "Tasks");
        rewards.add("tasks", tasks(account));
        JsonObject banners = new JsonObject();
        banners.addProperty("title", "");
        banners.add("tasks", new JsonArray());
        JsonObject rsp = new JsonObject();
        rsp.add("reward_module", rewards);
        rsp.add("banner_module", banners);
        return rsp;
    }

    /** biz 30103: another user's code, once per user: both get the invite reward. */
    private JsonObject redeemInvite(Account account, String code) {
        if (account.invitedBy != null) {
            return error(CODE_ALREADY_DONE, "an invitation code was already entered");
        }
        if (code.isEmpty() || code.equals(account.userId) || !userExists(code)) {
            return error(CODE_BAD_INVITE, "invalid invitation code");
        }
        int reward = data.getAsJsonObject("invite").get("reward").getAsInt();
        account.invitedBy = code;
        account.coins += reward;
        account(code).coins += reward;
        JsonObject answer = ok(null);
        answer.add("data", new JsonObject());
        return answer;
    }

    private JsonObject wallet(Account account) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("coin", account.coins);
        wallet.addProperty("rate", data.get("rate").getAsInt());
        wallet.addProperty("currency_nick_name", data.get("currency").getAsString());
        return wallet;
    }

    /** A URL the user may PUT one file to until it expires. */
    private JsonObject presign(String userId, String fileName) {
        String name = fileName == null || fileName.isEmpty() ? UUID.randomUUID() + ".jpg"
                : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = data.get("uploadPath").getAsString() + userId + "/" + name;
        long expires = now() + data.get("uploadValidSeconds").getAsLong() * 1000L;
        JsonObject rsp = new JsonObject();
        rsp.addProperty("pre_signed_url", base + path + "?expires=" + expires + "&sig=" + sign(path, expires));
        rsp.addProperty("expireTime", expires);
        rsp.addProperty("location", base + path);
        rsp.addProperty("file_name", name);
        return rsp;
    }

    // ---- H5 page and its API ----

    private void servePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !(path.equals("/") || path.equals("/index.html"))) {
            StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] page = Files.readAllBytes(Paths.get(data.get("page").getAsString()));
        StandInServer.respond(exchange, 200, "text/html; charset=utf-8", page);
    }

    private void serveH5(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(data.get("h5Path").getAsString().length());
        Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        switch (call) {
            case "box.png":
                StandInServer.respond(exchange, 200, "image/png", png(new Color(0xFFB300)));
                return;
            case "box-open.png":
                StandInServer.respond(exchange, 200, "image/png", png(new Color(0x9E9E9E)));
                return;
            case "invite.png":
                StandInServer.respond(exchange, 200, "image/png", png(new Color(0x7B4DFF)));
                return;
            case "invite":
                StandInServer.respond(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>Install the app and enter the code " + html(query.get("code"))
                                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            case "track":
                synchronized (users) {
                    trackHits.add(exchange.getRequestURI().toString());
                }
                StandInServer.respond(exchange, 200, "text/plain", new byte[0]);
                return;
            default:
                break;
        }
        if (call.startsWith("offer/")) {
            StandInServer.respond(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body><h1>Offer " + html(call.substring(6)) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer;
        try {
            String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
            JsonObject json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            answer = h5(call, json, query.get("identity_id"));
        } catch (RuntimeException e) {
            answer = error(CODE_BAD_REQUEST, String.valueOf(e));
        }
        StandInServer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject h5(String call, JsonObject json, String identityId) {
        synchronized (users) {
            String userId = userId(identityId);
            if (userId == null) {
                return error(CODE_UNKNOWN_USER, "unknown user");
            }
            Account account = account(userId);
            switch (call) {
                case "home":
                    return ok(home(account));
                case "sign": {
                    JsonObject config = data.getAsJsonObject("signIn");
                    String today = today();
                    if (today.equals(account.signDay)) {
                        return error(CODE_ALREADY_DONE, "already signed in today");
                    }
                    account.signDay = today;
                    account.coins += config.get("reward").getAsInt();
                    return ok(home(account));
                }
                case "video": {
                    JsonObject refused = account.video.credit(data.getAsJsonObject("video"), account, now(), today());
                    return refused != null ? refused : ok(home(account));
                }
                case "task":
                    return completeTask(account, json);
                case "presign":
                    return ok(presign(userId, string(json, "file_name")));
                case "photo": {
                    String location = data.get("uploadPath").getAsString() + userId + "/" + string(json, "file_name");
                    if (!uploads.containsKey(location)) {
                        return error(CODE_NOT_UPLOADED, "no such upload");
                    }
                    account.photos.add(location);
                    return ok(home(account));
                }
                default:
                    return error(CODE_UNKNOWN_CALL, "unknown call " + call);
            }
        }
    }

    /** What the page shows: coins, sign-in, video, tasks, invite and photos of this user. */
    private JsonObject home(Account account) {
        JsonObject home = new JsonObject();
        home.addProperty("coins", account.coins);
        home.addProperty("rate", data.get("rate").getAsInt());
        home.addProperty("currency", data.get("currency").getAsString());
        JsonObject sign = new JsonObject();
        sign.addProperty("reward", data.getAsJsonObject("signIn").get("reward").getAsInt());
        sign.addProperty("done", today().equals(account.signDay));
        home.add("sign", sign);
        JsonObject videoConfig = data.getAsJsonObject("video");
        JsonObject video = new JsonObject();
        video.addProperty("reward", videoConfig.get("reward").getAsInt());
        video.addProperty("left", videoConfig.get("dailyLimit").getAsInt() - account.video.countToday(today()));
        video.addProperty("count_down", account.video.cooldownLeft(videoConfig, now()));
        home.add("video", video);
        home.add("tasks", tasks(account));
        JsonObject inviteConfig = data.getAsJsonObject("invite");
        JsonObject invite = new JsonObject();
        for (String key : new String[]{"share_url", "share_title", "share_msg", "share_img"}) {
            invite.addProperty(key, withBase(inviteConfig.get(key).getAsString()).replace("{code}", account.userId));
        }
        invite.addProperty("code", account.userId);
        home.add("invite", invite);
        home.addProperty("photos", account.photos.size());
        return home;
    }

    /**
     * The bridge's rewardActionHandleSuccess data {activeActionTaskId, actionType, mills,
     * packageName}: the task is credited once; an open task (types 3 and 5) only after the app
     * stayed open its open_duration seconds.
     */
    private JsonObject completeTask(Account account, JsonObject json) {
        int taskId;
        try {
            taskId = Integer.parseInt(string(json, "activeActionTaskId"));
        } catch (NumberFormatException e) {
            return error(CODE_BAD_REQUEST, "unknown task");
        }
        JsonObject task = task(taskId);
        if (task == null) {
            return error(CODE_BAD_REQUEST, "unknown task " + taskId);
        }
        int type = task.get("type").getAsInt();
        if ((type == 3 || type == 5) && task.has("open_duration")
                && json.has("mills") && json.get("mills").getAsLong() < task.get("open_duration").getAsLong() * 1000L) {
            return error(CODE_TOO_SHORT, "the app was open too briefly");
        }
        if (!account.tasksDone.add(taskId)) {
            return error(CODE_ALREADY_DONE, "task " + taskId + " already rewarded");
        }
        account.coins += task.get("open_reward").getAsInt();
        return ok(home(account));
    }

    // ---- uploads ----

    private void serveUpload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] bytes;
            synchronized (users) {
                bytes = uploads.get(path);
            }
            if (bytes == null) {
                StandInServer.respond(exchange, 404, "text/plain", new byte[0]);
            } else {
                StandInServer.respond(exchange, 200, "application/octet-stream", bytes);
            }
            return;
        }
        if (!"PUT".equals(exchange.getRequestMethod())) {
            StandInServer.respond(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        long expires;
        try {
            expires = Long.parseLong(query.getOrDefault("expires", ""));
        } catch (NumberFormatException e) {
            StandInServer.respond(exchange, 403, "text/plain", "missing expiry".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!sign(path, expires).equals(query.get("sig"))) {
            StandInServer.respond(exchange, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (expires < now()) {
            StandInServer.respond(exchange, 403, "text/plain", "expired".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = StandInServer.readBody(exchange);
        synchronized (users) {
            uploads.put(path, body);
        }
        StandInServer.respond(exchange, 200, "text/plain", new byte[0]);
    }

    private String sign(String path, long expires) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.get("uploadSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((path + "\n" + expires).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- state and helpers ----

    /** A user's coins and what they did. Guarded by users' lock. */
    private static final class Account {
        final String userId;
        int coins;
        boolean newUserRewarded;
        String signDay;
        String invitedBy;
        final Quota box = new Quota();
        final Quota video = new Quota();
        final Set<Integer> tasksDone = new LinkedHashSet<>();
        final Set<Integer> diversionInstalls = new LinkedHashSet<>();
        final List<String> photos = new ArrayList<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    /** A rewarded video task: a cooldown between videos and a daily number of them. */
    private static final class Quota {
        String day;
        int count;
        long last;

        int countToday(String today) {
            return today.equals(day) ? count : 0;
        }

        long cooldownLeft(JsonObject config, long now) {
            if (last == 0) {
                return 0;
            }
            return Math.max(0, last + config.get("cooldownSeconds").getAsLong() * 1000L - now);
        }

        /** Credits the reward, or answers why not (cooldown, daily quota). */
        JsonObject credit(JsonObject config, Account account, long now, String today) {
            if (cooldownLeft(config, now) > 0) {
                return error(CODE_COOLDOWN, "the next video is possible in " + (cooldownLeft(config, now) / 1000 + 1) + " s");
            }
            if (countToday(today) >= config.get("dailyLimit").getAsInt()) {
                return error(CODE_DAILY_LIMIT, "no more videos today");
            }
            count = countToday(today) + 1;
            day = today;
            last = now;
            account.coins += config.get("reward").getAsInt();
            return null;
        }
    }

    private Account account(String userId) {
        return accounts.computeIfAbsent(userId, Account::new);
    }

    /** The user id of an identity token; null for an empty or unknown one. Hold users' lock. */
    private String userId(String identityId) {
        if (identityId == null || identityId.isEmpty()) {
            return null;
        }
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (identityId.equals(string(user, "identity_id"))) {
                return user.get("user_id").getAsString();
            }
        }
        return null;
    }

    private boolean userExists(String userId) {
        for (JsonElement element : users) {
            if (userId.equals(string(element.getAsJsonObject(), "user_id"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject task(int id) {
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String withBase(String text) {
        return text.replace("{base}", base);
    }

    private JsonObject withBase(JsonObject object) {
        return JsonParser.parseString(withBase(object.toString())).getAsJsonObject();
    }

    private JsonArray withBase(JsonArray array) {
        return JsonParser.parseString(withBase(array.toString())).getAsJsonArray();
    }

    private static long now() {
        return clock.getAsLong();
    }

    private static String today() {
        return LocalDate.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault()).toString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int integer(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRoundRect(8, 8, 80, 80, 16, 16);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", CODE_OK);
        answer.addProperty("msg", "success");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
