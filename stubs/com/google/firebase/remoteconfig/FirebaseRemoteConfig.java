// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, not
// served here): only the members the app calls. fetchAndActivate reads the values from the
// stand-in server (base URL in the system property "standin.server.url", GET
// /firebase/remoteconfig answering {"entries": {key: value}} like Firebase's fetch); the defaults
// come from the app's XML defaults resource. Like Firebase, it keeps the activated values on the
// device (the app's shared preferences "frc_firebase_activate"), so a new process reads what an
// earlier one activated. Getters read activated values first, then defaults, then false / 0 / "".
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the settings, but no fetch ever reads them: unlike Firebase, which serves cached
     * values inside the minimum fetch interval, every fetchAndActivate call goes to the server.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            defaults.putAll(readDefaults(applicationContext(), resourceId));
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /**
     * Fetches in the background; the task's result tells whether values were activated.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                Map<String, String> fetched = fetch();
                SharedPreferences.Editor editor = activated().edit();
                for (Map.Entry<String, String> entry : fetched.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                // Fetched keys are written over the activated ones and absent keys stay, whereas
                // Firebase activation replaces the whole active set with the fetched one.
                editor.commit();
                source.setResult(!fetched.isEmpty());
            } catch (Exception e) {
                Log.w(TAG, "fetch failed: " + e);
                source.setException(e);
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    public boolean getBoolean(String key) {
        String value = getValue(key);
        if (value == null) return false;
        String v = value.trim().toLowerCase(Locale.US);
        // Takes true, 1, yes and on (any case) as true; Firebase also accepts t and y.
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }

    public long getLong(String key) {
        String value = getValue(key);
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public String getString(String key) {
        String value = getValue(key);
        return value == null ? "" : value;
    }

    private String getValue(String key) {
        if (key == null) return null;
        String value = null;
        try {
            value = activated().getString(key, null);
        } catch (Exception e) {
            // no application yet: nothing activated can be read
        }
        return value != null ? value : defaults.get(key);
    }

    private static SharedPreferences activated() throws Exception {
        return applicationContext().getSharedPreferences("frc_firebase_activate", Context.MODE_PRIVATE);
    }

    private Map<String, String> fetch() throws Exception {
        String base = System.getProperty("standin.server.url");
        if (TextUtils.isEmpty(base)) {
            throw new IllegalStateException("no remote config server");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/firebase/remoteconfig").openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("remote config answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject entries = new JSONObject(out.toString("UTF-8")).optJSONObject("entries");
            Map<String, String> values = new ConcurrentHashMap<>();
            if (entries != null) {
                Iterator<String> keys = entries.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    values.put(k, entries.optString(k));
                }
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads a defaults resource of the form
     * &lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...&lt;/defaultsMap&gt;.
     */
    private static Map<String, String> readDefaults(Context context, int resourceId) throws Exception {
        Map<String, String> values = new ConcurrentHashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) values.put(key.trim(), value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } finally {
            parser.close();
        }
        return values;
    }

    private static Context applicationContext() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
