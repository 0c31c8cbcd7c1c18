/*
 * Builds small JSON replies that hold a responseCode and, for errors, the exception's toString
 * text; a JSONException is swallowed, so a partly filled object can be returned.
 */
package app.webview;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
    public static JSONObject buildResponse(String responseCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("responseCode", responseCode);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public static JSONObject buildErrorResponse(String errorCode, Exception exception) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("responseCode", errorCode);
            // A null exception throws NullPointerException out of this method, because only
            // JSONException is caught.
            jsonObject.put("exception", exception.toString());
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
