/*
 * Holds one report record and serializes it as a JSON object nested under a single outer key. A
 * record is built either from a bare value or from a ReportHub.ReportSource snapshot. The JSON key
 * names are stored encoded and restored by decode on each serialization. hasData and isEmpty
 * classify records for ReportBatch's ordering and selection.
 */
package cn.zenbedex.android.binder;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportItem {

    public String id;
    public String name;
    public String data;
    public String extra;

    public String content;
    public String value;
    public long time;

    /**
     * Only value and time are set, so hasData is false and ReportBatch appends such records after
     * data-bearing ones.
     */
    private ReportItem(String value, long time) {
        this.value = value;
        this.time = time;
    }

    /**
     * Reads each source getter once, at construction time.
     */
    private ReportItem(ReportHub.ReportSource source, long time) {
        this.id = source.getId();
        this.name = source.getName();
        this.data = source.getData();
        this.extra = source.getExtra();

        this.content = source.getContent();
        this.value = source.getValue();
        this.time = time;
    }

    public static ReportItem create(String value, long time) {
        return new ReportItem(value, time);
    }

    public static ReportItem create(ReportHub.ReportSource source, long time) {
        return new ReportItem(source, time);
    }

    public boolean hasData() {
        return this.id != null || this.name != null || this.data != null;
    }

    public boolean isEmpty() {
        return this.id == null && this.name == null && this.data == null
                && TextUtils.isEmpty(this.content) && TextUtils.isEmpty(this.value);
    }

    public JSONObject toJson() {
        // Empty records give null rather than an empty object, and ReportBatch passes that null
        // through.
        if (isEmpty()) {
            return null;
        }

        try {
            JSONObject data = new JSONObject();
            // A null field value leaves its key out, because JSONObject.put with null removes the
            // mapping.
            data.put(decode("0553675e", 0x3b), this.id);
            data.put(decode("0b63696e", 0x5), this.name);
            data.put(decode("1c6d7e60", 0x1c), this.data);
            data.put(decode("085e71517b", 0x28), this.extra);

            data.put(decode("1c0961087b0e7a", 0x7c), this.content);
            data.put(decode("07707b7069766b", 0x1e), this.value);
            data.put(decode("1e10701856344a33", 0x6b), this.time);

            JSONObject item = new JSONObject();
            // Wraps the field map under one outer key.
            item.put(decode("0713601e", 124), data);

            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 十六进制串转为字节后，按前一个原字节和key逐字节异或还原字符串
     */
    public static String decode(String enc, int key) {
        try {
            int enlen = enc.length();
            int delen = enlen / 2;
            final int byte_mask = 0xff;

            char[] chars = enc.toCharArray();
            byte[] bytes = new byte[delen];

            // Turns each pair of lowercase hex digits into one byte; an odd trailing digit is
            // ignored.
            for (int i = 0; i < delen; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[(i * 2)]) << 4) | "0123456789abcdef"
                        .indexOf(chars[(i * 2 + 1)])) & byte_mask);
            }

            int key_int = ((int) key) ^ 0x00000066;

            byte temp;
            byte temp_new;
            // The first byte is XORed only with a fixed constant. Each later byte is XORed with
            // the preceding encoded byte and the low byte of key^0x66. Example: bytes [0x10, 0x20]
            // with key 0x66 become [0x7a, 0x30].
            temp = (byte) (bytes[0] ^ 0x0000006a);
            bytes[0] = temp;
            for (int i = 1; i < bytes.length; i++) {
                temp_new = bytes[i];
                bytes[i] = (byte) (temp ^ bytes[i] ^ (byte) key_int);
                // temp keeps the original encoded byte, because bytes[i] has just been overwritten
                // with its decoded value.
                temp = temp_new;
            }

            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as input too short to have a bytes[0], returns an empty string.
            return "";
        }
    }
}
