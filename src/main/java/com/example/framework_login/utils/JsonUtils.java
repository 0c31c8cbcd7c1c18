/*
 * Converts between JSON text and Java lists and maps through one shared Gson instance. The list
 * helpers never return null: missing or empty input becomes an empty list or the text "[]", while
 * toMap passes Gson's result through unchanged.
 */
package com.example.framework_login.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonUtils {
    private static final Gson gson = new Gson();

    private JsonUtils() {

    }

    public static Gson getGson() {
        return gson;
    }


    public static List<String> jsonToStringList(String json) {
        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise lose.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> playedAdId = getGson().fromJson(json, listType);
            if (playedAdId != null) {
                return playedAdId;
            }
        }
        return new ArrayList<>();
    }

    public static String stringListToJson(List<String> list) {
        if (list != null) {
            return JsonUtils.getGson().toJson(list);
        }
        return "[]";
    }

    public static Map<String, Object> toMap(String data){
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        return getGson().fromJson(data, type);
    }


}
