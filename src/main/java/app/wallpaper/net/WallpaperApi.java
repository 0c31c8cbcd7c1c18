/*
 * Wraps the wallpaper backend's endpoints with fixed 50000 connection and socket timeouts. It
 * turns JSON replies into raw data strings, game lists, or pages of wallpaper sources paired with
 * a has-next flag. Most calls check for a result_code of 200 and return an empty value otherwise.
 * The label, random, list and recommend calls pass IO and JSON errors to the caller, while the
 * game list, download link and reachability calls absorb them. Endpoint URLs come from
 * WallpaperUrls, and loading the class registers a method implementation with ServiceRegistry.
 */
package app.wallpaper.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.example.framework_login.net.OkHttpManager;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.telvolor.wallpaper.data.model.GameModel;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.net.CLWallpaperMethod;
import com.telvolor.wallpaper.net.ICLWallpaperMethod;
import com.talnero.net.rmframework.client.MobileClientException;

import app.common.AppContext;
import app.net.HttpHelper;
import app.net.ServiceRegistry;
import app.wallpaper.WallpaperParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperApi {

    private static final int CONNECTION_TIMEOUT = 50000;
    private static final int SOCKET_TIMEOUT = 50000;

    static {
        // Runs once when the class is first loaded, so the registration is done before any static
        // method here executes.
        ServiceRegistry.register(ICLWallpaperMethod.class, CLWallpaperMethod.class);
    }


    // Random wallpaper
    public static String fetchRandomByLabel(@NonNull String label) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        params.put("client", "app");
        params.put("label", label);
        String data = HttpHelper.get(WallpaperUrls.INSTANCE.getRandomUrl(), params, CONNECTION_TIMEOUT, SOCKET_TIMEOUT).body();
        JSONObject json = new JSONObject(data);
        // A missing result_code defaults to 0, so such a reply yields an empty string instead of
        // data.
        int resultCode = json.optInt("result_code", 0);
        return resultCode == 200 ? json.optString("data") : "";
    }

    // Label list
    public static String fetchLabelList() throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        params.put("client", "app");
        String data = HttpHelper.get(WallpaperUrls.INSTANCE.getLabelListUrl(), params, CONNECTION_TIMEOUT, SOCKET_TIMEOUT).body();
        JSONObject json = new JSONObject(data);
        int resultCode = json.optInt("result_code", 0);
        return resultCode == 200 ? json.optString("data") : "";
    }

    @NonNull
    public static List<GameModel> fetchGameList() {
        List<GameModel> gameModels = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("region", OkHttpManager.getEncodeCountryCode(AppContext.getContext()));
            params.put("packname", AppContext.getContext().getPackageName());
            String data = HttpHelper.get(WallpaperUrls.INSTANCE.getGameUrl(), params, CONNECTION_TIMEOUT, SOCKET_TIMEOUT).body();
            // An empty body returns the empty list at once. Otherwise the "data" field is parsed
            // by Gson into models.
            if (TextUtils.isEmpty(data)) return gameModels;
            JSONObject json = new JSONObject(data);
            String sources = json.optString("data");

            List<GameModel> sourceList = new Gson().fromJson(sources, new TypeToken<List<GameModel>>() {
            }.getType());
            // With no models, no header rows are added. The "For You" header goes to index 0. If
            // the list then holds more than five entries, a "More Games" header goes to index 5,
            // after the first header and four games. For example, 6 games become 7 entries, then 8
            // with the second header.
            if (sourceList.size() == 0) return gameModels;
            gameModels.addAll(sourceList);

            GameModel gameModel = new GameModel();
            gameModel.tableName = "For You";
            gameModels.add(0, gameModel);

            if (gameModels.size() > 5) {
                GameModel gameModel1 = new GameModel();
                gameModel1.tableName = "More Games";
                gameModels.add(5, gameModel1);
            }

        } catch (Exception e) {
            // Errors are printed and the list built so far is returned, so the result is never
            // null.
            e.printStackTrace();
        }
        return gameModels;
    }

    @NonNull
    public static Pair<List<LansatixModel.Source>, Boolean> fetchWallpaperPage(int page, int size, @NonNull String label, @NonNull String client, int sort) throws MobileClientException, IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("label", label);
        params.put("client", client);
        params.put("sort", String.valueOf(sort));

        String data = HttpHelper.get(WallpaperUrls.INSTANCE.getListUrl(), params, CONNECTION_TIMEOUT, SOCKET_TIMEOUT).body();
        JSONObject json = new JSONObject(data);
        int resultCode = json.optInt("result_code", 0);
        boolean hasNext = false;
        List<LansatixModel.Source> sources = new ArrayList<>();
        if (resultCode == 200) {
            // Both values come from the nested "data" object, and hasNext defaults to false when
            // it is absent.
            hasNext = json.optJSONObject("data").optBoolean("hasNext", false);
            sources = WallpaperParser.parseSources(json.optJSONObject("data").optString("source"));
        }
        return new Pair<>(sources, hasNext);
    }

    // Recommend list
    public static Pair<List<LansatixModel.Source>, Boolean> fetchRecommendPage(int size, String label, String client, String userId) throws MobileClientException, IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        params.put("size", String.valueOf(size));
        params.put("label", label);
        params.put("client", client);
        params.put("userId", userId);
        String data = HttpHelper.get(WallpaperUrls.INSTANCE.getRecommendUrl(), params, CONNECTION_TIMEOUT, SOCKET_TIMEOUT).body();
        JSONObject json = new JSONObject(data);
        int resultCode = json.optInt("result_code", 0);
        boolean hasNext = false;
        List<LansatixModel.Source> sources = new ArrayList<>();
        if (resultCode == 200) {
            // The recommend reply carries no paging flag, so every 200 response reports hasNext as
            // true.
            hasNext = true;
            sources = WallpaperParser.parseSources(json.optString("data"));
        }
        return new Pair<>(sources, hasNext);
    }

    // Download link
    @NonNull
    public static String fetchDownloadLink(int id) throws MobileClientException {
        // Every exception is caught, so a failure returns "" exactly as a non-200 code does, and
        // callers cannot tell the two apart.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(id));
            String data = HttpHelper.get(WallpaperUrls.INSTANCE.getDownloadUrl(), params, CONNECTION_TIMEOUT, SOCKET_TIMEOUT).body();
            JSONObject json = new JSONObject(data);
            int resultCode = json.optInt("result_code", 0);
            return resultCode == 200 ? json.optString("data") : "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Posts an empty parameter map to url. Returns true only when the body is JSON with a
     * result_code of 200; a network error, a non-JSON body or any other code gives false.
     */
    public static Boolean checkUrlReachable(String url) {
        boolean reachable = false;
        try {
            Map<String, String> params = new HashMap<>();
            String data = HttpHelper.post("", url, params, CONNECTION_TIMEOUT, SOCKET_TIMEOUT).body();
            JSONObject json = new JSONObject(data);
            int resultCode = json.optInt("result_code", 0);
            reachable = resultCode == 200;
        } catch (Exception e) {
        }
        return reachable;
    }
}
