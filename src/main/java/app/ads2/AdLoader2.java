/*
 * Loads an ad video for a configured url. A cached copy is reported straight back; otherwise a
 * download is queued with SourceManager, and LoadCallback finishes the request. setUrl must be
 * called before loadAd, because an empty url fails at once with the parameter error. A static
 * decrypt routine turns constant strings into log tags.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ad.cache.SourceManager;
import app.crypto.CipherState;
import app.log.Logger;

public class AdLoader2 {
    public static char key0 = '\u3daa';
    public static char key1 = '\u2e1c';
    public static char key2 = '\ua69d';
    public static char key3 = '\u0b12';

    public String url;
    public Context appContext;

    // Decodes two-char blocks with a 16-round TEA-style cipher and keeps the first length chars
    public static String decrypt(String s, int length) {
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (CipherState.lock) {
            // Input length must be even because each step consumes two chars, and a null input
            // throws NullPointerException here.
            char[] result = new char[chars.length];
            // The shared index is reset inside the lock, so concurrent callers cannot disturb each
            // other's position.
            CipherState.index = 0;
            char[] block = new char[2];
            while (CipherState.index < chars.length) {
                int idx = CipherState.index;
                block[0] = chars[idx];
                block[1] = chars[idx + 1];
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, and char
                // arithmetic wraps modulo 65536.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= (block[0] + sum) ^ ((block[0] << 4) + key2) ^ ((block[0] >>> 5) + key3);
                    block[0] -= (block[1] + sum) ^ ((block[1] << 4) + key0) ^ ((block[1] >>> 5) + key1);
                    sum -= 40503;
                }
                int pos = CipherState.index;
                result[pos] = block[0];
                result[pos + 1] = block[1];
                CipherState.index = pos + 2;
            }
            // A blank constant decodes to a blank string.
            return new String(result, 0, Math.min(length, result.length));
        }
    }

    public AdLoader2(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Static accessor that LoadCallback uses to read the loader's current url.
     */
    public static String getUrl(AdLoader2 loader) {
        return loader.url;
    }

    public void loadAd(AdListener2 adListener, String placementId, String adType, long requestTimestamp) {
        // With no listener there is nobody to notify, so the call does nothing.
        if (adListener == null) return;
        if (appContext == null || TextUtils.isEmpty(this.url)) {
            adListener.onFailed("", AdError2.paramsError);
            return;
        }

        // A cache hit reports a download time of 0 and returns before any download or tracking
        // takes place.
        if (SourceManager.isAvailable(this.url)) {
            adListener.onLoaded(this.url, SourceManager.getCachedPath(this.url), 0L);
            Logger.log(decrypt("", 19 - Color.red(0)).intern(), "" + this.url);
            return;
        }
        // The start time is handed to LoadCallback so that it can compute the elapsed load time.
        long startTime = System.currentTimeMillis();
        SourceManager.addVideo(this.url, requestTimestamp, 0, decrypt("", View.combineMeasuredStates(0, 0) + 13).intern(), new LoadCallback(this, startTime, adListener, adType, placementId));
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
