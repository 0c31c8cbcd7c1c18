/*
 * Holds two integers read from a URL's acc and asr query parameters.
 */
package app.player.ijk;

import android.net.Uri;

/**
 * 从URL的acc和asr查询参数解析出的数值
 */
public class StreamQuality {
    public int accuracy;
    public int asrValue;
    public StreamQuality(int accuracy, int asr) {
        this.accuracy = accuracy;
        this.asrValue = asr;
    }

    /**
     * 给定一个URL，返回该URL对应的StreamQuality对象
     * @return 如果解析失败，则返回NULL，否则返回StreamQuality
     */
    public static StreamQuality parse(String urlStr) {
        // A missing or non-numeric parameter makes Integer.valueOf throw, which yields null; for
        // example, ?acc=3&asr=8 gives (3, 8), while ?acc=3 alone gives null.
        try {
            Uri uri = Uri.parse(urlStr);
            int accuracy = Integer.valueOf(uri.getQueryParameter("acc"));
            int asrValue = Integer.valueOf(uri.getQueryParameter("asr"));
            return new StreamQuality(accuracy, asrValue);
        } catch (Exception e) {
            return null;
        }
    }
}
