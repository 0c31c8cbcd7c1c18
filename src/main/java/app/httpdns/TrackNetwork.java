/*
 * Builds and caches one OkHttpClient per caller name, each derived from the shared AdHttpClient
 * base client with its own timeouts, retry flag, redirect policy and connection pool. The static
 * initializer fills the decode table and then calls decode to build the excluded-names list.
 * getClient asks isRedirectAllowed, which reads the JSON url_redirect setting, and isExcluded,
 * which decides whether a name shares a per-key pool from connectionPools or gets a fresh one.
 */
package app.httpdns;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import app.common.AppContext;
import app.common.ConfigStore;
import app.crypto.DecodeState;

public class TrackNetwork {
    /**
     * baseIndex, shift and charBias are read by decode: baseIndex offsets every table index, shift
     * is added to lengths, and charBias is added to the first character; decode uses byteData when
     * it is non-null and shortData otherwise.
     */
    public static int baseIndex;

    public static int shift;
    public static int charBias;

    public static byte[] byteData;

    public static short[] shortData;

    // counters updated along the call paths
    public static int callSeed = 1;
    /**
     * Clients are keyed by currentName, while connectionPools is keyed by keyName, so several
     * names can share one pool.
     */
    public static final ConcurrentHashMap<String, OkHttpClient> clients;
    public static final ConcurrentHashMap<String, ConnectionPool> connectionPools;
    public static final List<String> excludedNames;
    public static int callIndex;

    static {
        // Must run before the decode call below, which reads shift, charBias, baseIndex and
        // byteData.
        initDecodeTable();
        clients = new ConcurrentHashMap<>();
        connectionPools = new ConcurrentHashMap<>();
        excludedNames = Arrays.asList("TrackHelper", decode(76884137 - TextUtils.indexOf("", ""),
                -1216840803 - View.MeasureSpec.getMode(0),
                (short) ((ViewConfiguration.getDoubleTapTimeout() >> 16) - 33),
                (byte) (22 - TextUtils.indexOf("", "")), (Color.blue(0) - 68)).intern());
        int i = callSeed + 21;
        callIndex = i % 128;
    }

    // Decodes a string from the obfuscated data table.
    public static String decode(int firstChar, int offset, short delta, byte key, int length) {
        // Each string is built one char at a time: the first is firstChar plus charBias, and each
        // later one is the previous char plus (table entry plus delta) XOR key, reading entries
        // backward. The char count is length plus shift; a sum of exactly -1 means the count is
        // read from the table entry at baseIndex plus offset instead, and a count of zero or less
        // gives an empty string. The lock guards the shared DecodeState fields used as scratch.
        String result;
        synchronized (DecodeState.lock) {
            StringBuilder builder = new StringBuilder();
            int currentShift = shift;
            int count = length + currentShift;
            boolean fromTable = count == -1;
            if (fromTable) {
                if (byteData != null) {
                    count = (byte) (byteData[baseIndex + offset] + currentShift);
                } else {
                    count = (short) (shortData[baseIndex + offset] + currentShift);
                }
            }

            if (count > 0) {
                // Reading count minus one entries backward from here ends at baseIndex plus
                // offset, or one entry later when the count came from the table, so the count
                // entry itself is skipped.
                DecodeState.position = offset + count - 2 + baseIndex + (fromTable ? 1 : 0);
                DecodeState.key = key;
                builder.append(DecodeState.current = (char) (firstChar + charBias));
                DecodeState.previous = DecodeState.current;

                DecodeState.index = 1;
                while (DecodeState.index < count) {
                    if (byteData != null) {
                        byte value = byteData[DecodeState.position--];
                        DecodeState.current = (char) (DecodeState.previous + ((byte) (value + delta) ^ DecodeState.key));
                    } else {
                        short value = shortData[DecodeState.position--];
                        DecodeState.current = (char) (DecodeState.previous + ((short) (value + delta) ^ DecodeState.key));
                    }
                    builder.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;

                    DecodeState.index++;
                }
            }

            result = builder.toString();
        }
        return result;
    }

    /**
     * Returns true when url_redirect is unset, empty, not valid JSON, or has no entry for str;
     * otherwise the boolean stored under str. For example, with {"A":false} the name A gets false
     * and B gets true.
     */
    public static boolean isRedirectAllowed(String str) {
        int i = callSeed + 83;
        callIndex = i % 128;
        String redirectConfig = ConfigStore.getString(AppContext.getContext(), "url_redirect");
        if (TextUtils.isEmpty(redirectConfig)) {
            return true;
        }
        boolean optBoolean;
        try {
            optBoolean = new JSONObject(redirectConfig).optBoolean(str, true);
        } catch (Exception e) {
            return true;
        }
        int i2 = callSeed + 77;
        callIndex = i2 % 128;
        return optBoolean;
    }

    public static synchronized OkHttpClient getClient(String currentName,
                                            String keyName,
                                            boolean isFailedRetry,
                                            int connectTimeOut,
                                            int readTimeO) {
        // The cache is keyed only by currentName, so a later call with the same name returns the
        // first client unchanged and ignores its keyName, timeouts and retry flag.
        if (clients.get(currentName) != null) {
            int i = callSeed + 73;
            callIndex = i % 128;
            return clients.get(currentName);
        }
        OkHttpClient.Builder newBuilder = AdHttpClient.getInstance().client.newBuilder();
        newBuilder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
        // readTimeO sets both the write and the read timeout, in milliseconds.
        newBuilder.writeTimeout(readTimeO, TimeUnit.MILLISECONDS);
        newBuilder.readTimeout(readTimeO, TimeUnit.MILLISECONDS);
        newBuilder.retryOnConnectionFailure(isFailedRetry);
        // For every name except TrackHelper, followRedirects and followSslRedirects both follow the
        // url_redirect setting. TrackHelper always gets followSslRedirects(false).
        if (!TextUtils.equals(currentName, "TrackHelper")) {
            boolean redirectAllowed = isRedirectAllowed(currentName);
            newBuilder.followRedirects(redirectAllowed);
            newBuilder.followSslRedirects(redirectAllowed);
        } else {
            int i3 = callSeed + 105;
            callIndex = i3 % 128;
            if (i3 % 2 == 0) {
                newBuilder.followRedirects(false);
            } else {
                newBuilder.followRedirects(true);
            }
            newBuilder.followSslRedirects(false);
        }
        // Excluded names get a new ConnectionPool on every build. All other names share one pool
        // per keyName, sized by ad_conn_pool_size with a default of 5.
        if (isExcluded(currentName)) {
            newBuilder.connectionPool(new ConnectionPool());
        } else {
            ConnectionPool connectionPool = connectionPools.get(keyName);
            if (connectionPool == null) {
                // The pool size comes from ad_conn_pool_size, default 5, and idle connections are
                // kept for 5 minutes. The get-then-put on connectionPools relies on this method
                // being synchronized.
                connectionPool = new ConnectionPool(ConfigStore.getInt(AppContext.getContext(), "ad_conn_pool_size", 5), 5L, TimeUnit.MINUTES);
                connectionPools.put(keyName, connectionPool);
            }
            newBuilder.connectionPool(connectionPool);
        }
        clients.put(currentName, newBuilder.build());
        return clients.get(currentName);
    }

    public static void initDecodeTable() {
        shift = 67;
        charBias = -76884028;
        baseIndex = 1216840803;
        byteData = new byte[]{-53, 54, 5, 54, 9, 2, 63, 62, 52, 1, 4, 63, 2, 63};
    }

    /**
     * Tells whether str is in excludedNames, in which case getClient gives that name a fresh
     * ConnectionPool instead of a shared one.
     */
    public static boolean isExcluded(String str) {
        int i = callIndex + 61;
        callSeed = i % 128;
        boolean contains;
        if (i % 2 == 0) {
            contains = excludedNames.contains(str);
            // throws NullPointerException on this path
            ((TrackNetwork) null).superHashCode();
        } else {
            contains = excludedNames.contains(str);
        }
        int i2 = callIndex + 91;
        callSeed = i2 % 128;
        return contains;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
