/*
 * Turns the wallpaper server's JSON text into a list of sources with Gson, and never fails: empty,
 * "null" or malformed text gives an empty list.
 */
package app.wallpaper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telvolor.wallpaper.data.model.LansatixModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the wallpaper server's "source" arrays.
 */
public class WallpaperParser {

    /**
     * The wallpapers in a JSON array of sources; empty for an empty, "null" or malformed text.
     */
    public static List<LansatixModel.Source> parseSources(String json) {
        List<LansatixModel.Source> sources = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return sources;
        }
        try {
            // The TypeToken keeps the element type, so Gson builds LansatixModel.Source objects
            // rather than maps. For the text "null", Gson returns null, and the empty list is
            // returned.
            List<LansatixModel.Source> parsed = new Gson().fromJson(json,
                    new TypeToken<List<LansatixModel.Source>>() {
                    }.getType());
            if (parsed != null) {
                for (LansatixModel.Source source : parsed) {
                    // Null entries in the array are skipped, so a text such as "[{...}, null]"
                    // gives a list of one source.
                    if (source != null) {
                        sources.add(source);
                    }
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            // Malformed text gives no wallpapers rather than a crash of the page load.
        }
        return sources;
    }
}
