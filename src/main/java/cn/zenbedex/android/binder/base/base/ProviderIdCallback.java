package cn.zenbedex.android.binder.base.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Callback;
import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.binder.base.impl.ResultEntry;

import java.lang.reflect.Method;

/**
 * Reads device identifiers from a content provider. The id getters return null whenever available
 * is false, without querying.
 */
public class ProviderIdCallback extends Callback {
    private boolean available;

    private static final String PROVIDER_URI = decode("2b5f6245734e69007c00300c324f71477d54720f3a052f11275a6645734e744363546c10", 9);
    private static final String VALUE_COLUMN = decode("3e137b0a6b", 94);
    private static final String INT_COLUMN = decode("2b1d681c", 75);
    private static final String LONG_COLUMN = decode("2d326d2b763c77", 117);
    private static final String SELECTION_ARG = decode("3b1c761c69016f106e", 64);

    private static final String KEY_OAID = decode("27686765", 60);
    private static final String KEY_ALT_ID = decode("2930693d", 106);
    private static final String KEY_VENDOR_ID = decode("3e4f7e42", 2);

    public ProviderIdCallback(Context context, Listener params) {
        super(context, params);
    }

    @Override
    public boolean isReady() {
        // The Context is obtained reflectively; any failure leaves it null
        Context appContext = null;
        try {
            // The getter is invoked with a null receiver, so it must be static. Any failure
            // (missing class, method or access) leaves appContext null and reports unsupported.
            Method contextGetter = Class.forName(decode("29376b2176277b6d347c34225b004c1d53024e0f633379247d21", 98))
                    .getMethod(decode("2b646464736f695a585a445f4e5d5b405d41", 40));
            contextGetter.setAccessible(true);
            appContext = (Context) contextGetter.invoke(null);
        } catch (Throwable e) {
        }
        if (appContext == null) {
            return false;
        }
        available = checkProvider(appContext);
        return available;
    }

    @Override
    public String getSerial() {
        return decode("052441374e", 118);
    }

    @Override
    public void refresh() {
        Dispatcher.dispatch(this);
    }

    private boolean checkProvider(Context context) {
        Uri providerUri = Uri.parse(PROVIDER_URI);
        // The key is passed as a selection argument with no selection string, so the provider
        // alone decides how to use it.
        Cursor cursor = context.getContentResolver().query(providerUri, null, null, new String[]{SELECTION_ARG}, null);
        boolean result = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    String checkValue = cursor.getString(cursor.getColumnIndex(VALUE_COLUMN));
                    // Supported only when the first row's value column equals the decoded marker.
                    // A missing column gives index -1, getString throws, and the catch turns that
                    // into false.
                    result = decode("78", 99).equals(checkValue);
                } catch (Throwable e) {
                    result = false;
                }
            }
            cursor.close();
        }
        return result;
    }

    @Nullable
    private String queryValue(String key) {
        Uri providerUri = Uri.parse(PROVIDER_URI);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(providerUri, null, null, new String[]{key}, null);
        ResultEntry providerResult = readResult(cursor);
        // Null when the query returned no cursor or an already closed one.
        return providerResult == null ? null : providerResult.message;
    }

    @Nullable
    @Override
    public String getBoxId() {
        return available ? queryValue(KEY_OAID) : null;
    }

    @Nullable
    @Override
    public String getTag() {
        return available ? queryValue(KEY_ALT_ID) : null;
    }

    @Nullable
    @Override
    public String getState() {
        return available ? queryValue(KEY_VENDOR_ID) : null;
    }

    /**
     * 读取结果
     */
    private ResultEntry readResult(Cursor cursor) {
        // The result is allocated before the cursor checks, but a null or closed cursor still
        // yields null rather than an empty result.
        ResultEntry providerResult = new ResultEntry(this);
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        try {
            // The return value is ignored, so an empty cursor makes the reads below throw and end
            // in the catch.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(VALUE_COLUMN);
            if (idx < 0) {
                add(VALUE_COLUMN + decode("213363327e6a62767268", 110));
            }
            providerResult.message = cursor.getString(idx);
            idx = cursor.getColumnIndex(INT_COLUMN);
            if (idx < 0) {
                add(INT_COLUMN + decode("680c2706261b7e0762177c", 31));
            }
            providerResult.code = cursor.getInt(idx);
            idx = cursor.getColumnIndex(LONG_COLUMN);
            if (idx < 0) {
                add(LONG_COLUMN + decode("6851275b26467e5a624a7c", 66));
            }
            providerResult.timestamp = cursor.getLong(idx);
        } catch (Throwable e) {
            add(decode("0d685e6e4b6a566c57384d", 15) + e.toString());
        } finally {
            // Every cursor that reaches the try is closed, whether the reads succeed or throw.
            cursor.close();
        }
        return providerResult;
    }

    // Decodes a hex string with a chained XOR key
    public static String decode(String input, int m) {
        String result = "";
        try {
            int length = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Only lowercase hex digits are recognised. Any other character gives indexOf -1
                // and corrupts the byte. A trailing odd character is dropped.
                data[i] = (byte) (("0123456789abcdef".indexOf(hexChars[pos]) << 4) | "0123456789abcdef".indexOf(hexChars[pos + 1]));
            }
            // Per-byte key, e.g. for m = 9 it is 0x5a ^ 0x09 = 0x53.
            byte mm = (byte) (0x5a ^ m);
            data[0] = (byte) (data[0] ^ 0x48);
            byte prev = data[0];
            for (int i = 1; i < length; i++) {
                byte tmpPrev = prev;
                // The chain uses the still-encoded previous byte, so each output byte depends only
                // on two input bytes.
                prev = data[i];
                data[i] = (byte) (data[i] ^ tmpPrev ^ mm);
            }
            result = new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty input fails at data[0] inside the try, so callers get "" rather than an exception.
        return result;
    }

}
