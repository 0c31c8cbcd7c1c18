/*
 * Persists two separate GameModel lists as JSON strings in the "WallPaperSetting" preference
 * store, one for local games and one for history, each under its own key. Saving serializes with
 * Gson and overwrites the stored string. Loading parses it back and substitutes an empty list when
 * nothing is stored, so readers get a list rather than null.
 */
package app.wallpaper.game;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvolor.wallpaper.data.model.GameModel;

import app.common.AppContext;
import lib.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class GameListStore {

    public static List<GameModel> getLocalGameList() {
        List<GameModel> sourceList;
        Context context = AppContext.getContext();
        PreferenceStore preferenceStore = new PreferenceStore(context, "WallPaperSetting");
        String localGameList = preferenceStore.getString("save_local_game_list", "");

        // Gson returns null for the empty default string, and the check below turns that into a
        // new empty list.
        sourceList = new Gson().fromJson(localGameList, new TypeToken<List<GameModel>>() {
        }.getType());
        if (sourceList == null) {
            sourceList = new ArrayList<>();
        }
        return sourceList;
    }

    public static void saveLocalGameList(List<GameModel> list) {
        Context context = AppContext.getContext();
        // Replaces the whole stored list rather than merging with it. An empty list is stored as
        // "[]".
        String localSourceJsons = new Gson().toJson(list);
        PreferenceStore preferenceStore = new PreferenceStore(context, "WallPaperSetting");
        preferenceStore.putString("save_local_game_list", localSourceJsons);
    }

    public static List<GameModel> getLocalHistoryGameList() {
        List<GameModel> sourceList;
        Context context = AppContext.getContext();
        PreferenceStore preferenceStore = new PreferenceStore(context, "WallPaperSetting");
        String localGameList = preferenceStore.getString("save_local_history_game_list", "");

        // Same handling as the local list, but read from the history key.
        sourceList = new Gson().fromJson(localGameList, new TypeToken<List<GameModel>>() {
        }.getType());
        if (sourceList == null) {
            sourceList = new ArrayList<>();
        }
        return sourceList;
    }

    public static void saveLocalHistoryGameList(List<GameModel> list) {
        Context context = AppContext.getContext();
        String localSourceJsons = new Gson().toJson(list);
        PreferenceStore preferenceStore = new PreferenceStore(context, "WallPaperSetting");
        preferenceStore.putString("save_local_history_game_list", localSourceJsons);
    }
}
