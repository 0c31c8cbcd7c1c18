/*
 * Trims a JSON event in place so that its estimated size fits under eventSize, then returns the
 * event's string form. The size is estimated as the string length times 4/3. Items in msg lose one
 * key first, and only if the event is still too large is msg removed.
 */
package cn.zenbedex.android.shell.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.android.shell.common.JsonKeys;

public class JsonMsgFilter {
    public static String filter(JSONObject eventObj, int eventSize) {
        // The multiplication runs before the integer division, so a 300-character string gives
        // 300*4/3 = 400 without losing the fraction early.
        int realSize = eventObj.toString().length() * 4 / 3;
        // At or over the limit, MSG_ITEM_KEY is stripped from each msg item. If the event is still
        // strictly over after stripping, msg is dropped entirely.
        if (realSize >= eventSize) {
            // msg is read as text and parsed again, which also covers a msg stored as a JSON
            // string; a missing or empty msg returns the event unchanged.
            String msgStr = eventObj.optString("msg");
            if (TextUtils.isEmpty(msgStr)) {
                return eventObj.toString();
            }

            JSONArray msgArr = null;
            try {
                msgArr = new JSONArray(msgStr);
                for (int i = 0; i < msgArr.length(); i++) {
                    JSONObject msgItem = msgArr.optJSONObject(i);
                    if (null != msgItem) {
                        msgItem.remove(JsonKeys.MSG_ITEM_KEY);
                    }

                }
            } catch (JSONException e) {
                // If msg is not a valid array, the event comes back unchanged even though it is
                // still over the limit.
                return eventObj.toString();
            }

            try {
                // Writes the stripped array back, so a msg that was stored as a string becomes an
                // array.
                eventObj.put("msg", msgArr);
            } catch (JSONException e) {
            }

            realSize = eventObj.toString().length() * 4 / 3;
            if (realSize > eventSize) {
                eventObj.remove("msg");
            }
        }

        return eventObj.toString();
    }
}
