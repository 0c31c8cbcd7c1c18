/*
 * Completes an AdLoader2 download request. The cache layer calls onResult or onError with a
 * CacheRecord, and this class logs the outcome, forwards success or failure to the AdListener2,
 * and reports the elapsed time to EventTracker. The static decrypt builds log tags and format
 * strings under a shared lock. The fields capture the loader, listener, start time and request
 * labels at construction.
 */
package app.ads2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import san.ap.CacheRecord;

import app.crypto.ShuffleState;
import ad.cache.ResultCallback;
import app.log.Logger;
import app.tracking.EventTracker;

public class LoadCallback implements ResultCallback {
    /**
     * This value is subtracted from every shifted char in decrypt, so each output char equals
     * input plus offset minus charBias, modulo 65536.
     */
    public static int charBias = 115;

    public final AdListener2 adListener;
    public final AdLoader2 loader;
    public final long startTime;
    public final String adType; // third argument of AdLoader2.loadAd
    public final String placement; // second argument of AdLoader2.loadAd

    // Shifts each char, then optionally rotates and reverses the result
    public static String decrypt(String s, boolean reverse, int offset, int length, int rotation) {
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (ShuffleState.lock) {
            // A blank constant decodes to a blank string.
            length = Math.min(length, chars == null ? 0 : chars.length);
            char[] result = new char[length];
            ShuffleState.index = 0;
            // For example, with offset 120, the char 'a' (97) becomes 97 + 120 - 115 = 102, which
            // is 'f'.
            while (ShuffleState.index < length) {
                ShuffleState.current = chars[ShuffleState.index];
                result[ShuffleState.index] = (char) (ShuffleState.current + offset);
                int pos = ShuffleState.index;
                result[pos] -= charBias;
                ShuffleState.index = pos + 1;
            }
            // Rotation moves the first rotation chars to the end: for length 5 and rotation 2,
            // "abcde" becomes "cdeab". Values outside 1 to length-1 skip this step.
            if (rotation > 0 && rotation < length) {
                ShuffleState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - ShuffleState.rotation, ShuffleState.rotation);
                System.arraycopy(copy, ShuffleState.rotation, result, 0, length - ShuffleState.rotation);
            }
            // Reversal runs after rotation, so "cdeab" would become "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                ShuffleState.index = 0;
                while (ShuffleState.index < length) {
                    int pos = ShuffleState.index;
                    reversed[pos] = result[length - pos - 1];
                    ShuffleState.index = pos + 1;
                }
                result = reversed;
            }
            return new String(result);
        }
    }

    public LoadCallback(AdLoader2 loader, long startTime, AdListener2 adListener, String adType, String placement) {
        this.loader = loader;
        this.startTime = startTime;
        this.adListener = adListener;
        this.adType = adType;
        this.placement = placement;
    }

    @Override
    public String getKey() {
        // The key is the loader's url at the moment of the call, read through the loader rather
        // than stored here.
        return AdLoader2.getUrl(this.loader);
    }

    @Override
    public void onResult(boolean loaded, CacheRecord result, int errorCode, String errorMsg) {
        // Success needs both the loaded flag and a record, so a true flag with a null record still
        // counts as a failure.
        boolean success = loaded && result != null;
        String tag = decrypt("", true, 216 - (KeyEvent.getMaxKeyCode() >> 16),
                18 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                14 - (ViewConfiguration.getTapTimeout() >> 16)).intern();
        String format = decrypt("", true, 202 - View.resolveSizeAndState(0, 0, 0), 56 - TextUtils.indexOf("", '0', 0),
                53 - (ViewConfiguration.getTouchSlop() >> 8)).intern();
        // The format receives the success flag, the url and the path, and the literal "null" takes
        // their place when no record exists.
        Logger.log(tag, String.format(format, success, result == null ? "null" : result.getUrl(), result != null ? result.getFilePath() : "null"));

        // Elapsed time is measured before the listener runs, so the listener's own time is not
        // counted.
        long elapsed = System.currentTimeMillis() - this.startTime;
        if (success) {
            this.adListener.onLoaded(result.getUrl(), result.getFilePath(), result.getDownloadTime());
        } else {
            // Failures use code 6000 with the cache layer's message, and a null or empty message
            // becomes "".
            this.adListener.onFailed("", new AdError2(6000, errorMsg));
        }
        // Tracking runs after the listener for both outcomes, with success sent as "true" or
        // "false".
        EventTracker.track(this.adType, this.placement, AdLoader2.getUrl(this.loader), "startload", elapsed, String.valueOf(success), "vast");
    }

    @Override
    public void onError(CacheRecord result) {
        // result.getUrl is called without a null check, so onError expects a non-null record.
        String message = decrypt("", true, 207 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (android.os.Process.myPid() >> 22) + 36,
                ExpandableListView.getPackedPositionGroup(0L) + 34).intern() + result.getUrl();
        Logger.log(decrypt("", true, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 216,
                View.resolveSize(0, 0) + 19,
                Drawable.resolveOpacity(0, 0) + 14).intern(), message);
    }
}
