/*
 * Reads identifier values from a content provider at a fixed URI through the Callback contract.
 * isReady asks the provider whether the values are available and caches the answer in enabled.
 * getBoxId, getState and getTag return null unless that flag is set; otherwise each calls a
 * provider method and reads one string from the returned Bundle. refresh passes this object to
 * Dispatcher. Provider exceptions go to addError and surface as null or false.
 */
package cn.zenbedex.android.binder.base.impl;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Callback;
import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.binder.base.base.Dispatcher;

public class ProviderCallback extends Callback {

    private static final Uri CONTENT_URI = Uri.parse(decode("3a296233733869767c76307b703b6b2c60242f6322622978346539337f3e7e3564287925", 12));

    /**
     * Written only by isReady, so the getters return null until isReady has run and returned true.
     */
    private boolean enabled;

    public ProviderCallback(Context context, Listener configSource) {
        super(context, configSource);
    }

    private String queryString(String item, String case_str, String package_id_str) {
        try {
            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= 17) {
                // On API 17 and up, an unstable client is acquired and released right after the
                // call: close from API 24, release before that.
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(CONTENT_URI);
                if (client != null) {
                    // The package name, when given, travels as the call's arg string.
                    bundle = client.call(item, package_id_str, null);
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(CONTENT_URI, item, package_id_str, null);
            }
            // A reply counts only when its status int is 0. A missing key reads as -1, and the
            // method then falls through to null.
            if (bundle != null && bundle.getInt(decode("3a556854", 112), -1) == 0) {
                return bundle.getString(case_str);
            }
        } catch (Exception e) {
            addError(e);
        }
        return null;
    }

    private boolean queryBoolean() {
        String item = decode("3048496e4c6e537355",123);
        String choice = decode("302469226c22733f75",23);
        try {
            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(CONTENT_URI);
                if (client != null) {
                    bundle = client.call(item, null, null);
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(CONTENT_URI, item, null, null);
            }
            if (bundle != null && bundle.getInt(decode("3a2e682f", 11), -1) == 0) {
                // With a zero status but no boolean under the key, the answer defaults to true.
                // Every other path returns false.
                return bundle.getBoolean(choice, true);
            }
        } catch (Exception e) {
            addError(e);
        }
        return false;
    }

    /**
     * Uses the ApplicationInfo package name, and falls back to Context.getPackageName when that is
     * absent or empty.
     */
    private String resolvePackageName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.packageName)) {
            return applicationInfo.packageName;
        }
        return context.getPackageName();
    }

    // Hex-decodes the input and undoes a rolling XOR keyed by the given value
    public static String decode(String input, int key) {
        try {
            int len = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(hexChars[2 * i]) << 4) |
                        "0123456789abcdef".indexOf(hexChars[2 * i + 1]));
            }
            byte keyByte = (byte) (key ^ 0x29);
            bytes[0] ^= 0x59;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte curr = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ keyByte);
                prev = curr;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getSerial() {
        return decode("1745594e51",119);
    }

    @Nullable
    @Override
    public String getBoxId() {
        if (!enabled) {
            return null;
        }
        // Passes no package name, unlike getState and getTag.
        return queryString(decode("3e2b7610781875",0), decode("3062",70), null);
    }

    @Override
    public void refresh() {
        Dispatcher.dispatch(this);
    }

    @Override
    public boolean isReady() {
        // Each call queries the provider again and overwrites the cached flag, so a later false
        // turns the getters off again.
        enabled = queryBoolean();
        return enabled;
    }

    @Nullable
    @Override
    public String getState() {
        if (!enabled) {
            return null;
        }
        return queryString(decode("3e6b765e76567b", 64), decode("3038",28), resolvePackageName());
    }

    @Nullable
    @Override
    public String getTag() {
        if (!enabled) {
            return null;
        }
        return queryString(decode("3e1d763f61376c", 54), decode("306f",75), resolvePackageName());
    }
    
}
