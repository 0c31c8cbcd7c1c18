/*
 * Static helpers for formatting durations, sizes, numbers and dates, for turning a Bundle or a Map
 * into a JSON string, and for copying assets into files. It also computes the great-circle
 * distance between two points and tests names against recording markers. The two extractAssetsFile
 * overloads work as a pair: the four-argument one prepares the cache folder and target file, then
 * streams the asset with the other.
 */
package com.example.framework_login.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;

import com.talnero.base.core.utils.io.sfile.SFile;

import shared.core.lib.utils.format.SizeFormatter;
import shared.core.lib.utils.format.StringFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataUtils {
    private final static String TAG = "UI.DataUtils";
    /**
     * Earth's equatorial radius in meters, so getDistance returns meters.
     */
    private final static double EARTH_RADIUS = 6378137.0;
    private static final int TIME_HOUR = 60 * 60 * 1000;

    private DataUtils(){};

    /**
     * Takes milliseconds and decides the hour form before converting to seconds. For example,
     * 3,725,000 ms becomes 3725 s, which is h = 1, m = 2 and s = 5 in the three-part form.
     */
    public static String durationToString(long duration) {
        boolean hasHour = duration >= TIME_HOUR;
        duration = duration / 1000;
        int s = (int) (duration % 60);
        int m = (int) (duration / 60) % 60;
        int h = (int) (duration / 3600);
        return !hasHour ? StringFormatter.format("", m, s) :
                StringFormatter.format("", h, m, s);
    }

    /**
     * Copies in 16 KB chunks until read returns -1, and try-with-resources closes both streams
     * even when the copy fails.
     */
    public static void extractAssetsFile(Context context, String fileName, File out) throws IOException {
        byte[] readBuf = new byte[16 * 1024];
        try (InputStream is = context.getAssets().open(fileName);
             FileOutputStream fo = new FileOutputStream(out)) {
            int readCount;
            while ((readCount = is.read(readBuf)) > 0) {
                fo.write(readBuf, 0, readCount);
            }
        }
    }

    /**
     * Every key of the bundle is copied, and a value JSONObject rejects is skipped silently rather
     * than failing the whole conversion.
     */
    public static String extractJsonFromBundle(Bundle extras) {
        if (extras == null) {
            return null;
        } else {
            JSONObject o = new JSONObject();
            Iterator<String> keyIterator = extras.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                try {
                    o.put(key, extras.get(key));
                } catch (JSONException e) {
                }
            }

            return o.toString();
        }
    }

    public static String extractJsonFromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        } else {
            JSONObject o = new JSONObject();
            Iterator<String> keyIterator = map.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                try {
                    o.put(key, map.get(key));
                } catch (JSONException e) {
                }
            }
            return o.toString();
        }
    }

    /**
     * The number and the unit from SizeFormatter are joined with a single space.
     */
    public static String formatFileSize(Context context, long size) {
        Pair<String, String> pair = SizeFormatter.split(size);
        return pair.first.concat(" ").concat(pair.second);
    }

    /**
     * Zero gives an empty string, and negatives recurse on the positive value with a "-" prefix.
     * Four digits get a thousands comma, so 1234 becomes "1,234". Longer values become thousands
     * with one truncated decimal: 12345 gives left 12 and right 3, so "12.3", while 12045 gives
     * "12".
     */
    public static String formatNumber(long number) {
        if (number == 0)
            return "";
        if (number < 0) {
            return "-" + formatNumber(number * -1);
        }
        String result = String.valueOf(number).trim();
        if (result.length() == 4) {
            result = result.substring(0, 1) + "," + result.substring(1);
        } else if (result.length() > 4) {
            long left = number / 1000;
            long right = (number % 1000) / 100;
            result = (right == 0) ? (left + "") : (left + "." + right + "");
        }
        return result;
    }


    /**
     * Haversine formula on a sphere with angles converted to radians; note that longitude comes
     * before latitude in the parameters. The result is in meters, rounded to four decimals.
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lon1) - rad(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static boolean isRecordingAlbum(String albumName) {
        return albumName.contains("/Audio/SoundRecorder") || albumName.contains("/Audio");
    }

    public static boolean isRecordingArtist(String artistName) {
        return artistName.contains("RecordArtist") || artistName.contains("Your recordings");
    }

    /**
     * 手机内存是否可用
     */
    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Divides by 1 MiB to two decimals with rounding mode 0, which is ROUND_UP. A result above 1
     * is returned as megabytes, otherwise the size is returned in kilobytes, without a unit. For
     * example, 512,000 gives 0.49, so it falls back to 500.0; exactly 1,048,576 gives 1.0, which
     * is not above 1, so it returns 1024.0.
     */
    public static String sizeToString(long size) {
        BigDecimal bigDecimal = new BigDecimal(size);
        float mSize = bigDecimal.divide(new BigDecimal(1024 * 1024), 2, 0).floatValue();
        String result;
        if (mSize > 1) {
            result = mSize + "";
        } else {
            mSize = bigDecimal.divide(new BigDecimal(1024), 2, 0).floatValue();
            result = mSize + "";
        }
        return result;
    }

    /**
     * Formats epoch milliseconds with the default locale and time zone.
     */
    public static String timeToString(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(time);
    }

    /**
     * An existing file is kept unless isUpdate is set. Otherwise the folder is created, and the
     * file is then overwritten by the stream copy.
     */
    public static void extractAssetsFile(Context context, String assetFile, String cacheDir, String fileName, boolean isUpdate) throws IOException {
        File temp = SFile.create(cacheDir + File.separator + fileName).toFile();
        if (!isUpdate && temp.exists()) {
            return;
        }
        File cacheFolder = SFile.create(cacheDir).toFile();
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        String fileLocation = cacheDir + File.separator + fileName;
        File outFile = SFile.create(fileLocation).toFile();
        if (isUpdate || !outFile.exists()) {
            outFile.createNewFile();
        }
        extractAssetsFile(context, assetFile, outFile);
    }
}
