/*
 * Tracks one resource download through WAITING, PROCESSING, ERROR and COMPLETED, together with its
 * retry count, start and completion times, local file and caller data. It is built from a
 * CacheRequest, and toJson and fromJson turn it into text and back. Both expiry and download time
 * depend on startTime being set through setStartTime; while startTime is 0, isExpired is false and
 * getDownloadTime is 0.
 */
package san.ap;

import org.json.JSONObject;

/**
 * The download state of one cached resource, kept by ErrorCodeManager under its key (the hash of
 * its URL). It expires cacheTime ms after its download started.
 */
public class CacheRecord {
    public enum Status {
        WAITING,
        PROCESSING,
        ERROR,
        COMPLETED
    }

    private final String url;
    private final long cacheTime;
    private Status status = Status.WAITING;
    private int retryCount;
    private long startTime;
    private long completeTime;
    private String filePath;
    private String caller;

    public CacheRecord(CacheRequest request) {
        this(request.getUrl(), request.getCacheTime());
        caller = request.getCaller();
    }

    private CacheRecord(String url, long cacheTime) {
        this.url = url;
        this.cacheTime = cacheTime;
    }

    /**
     * Keys are the decimal String.hashCode of the URL, so URLs with equal hashes share a key; a
     * null URL maps to "0".
     */
    public static String keyOf(String url) {
        return "" + (url == null ? 0 : url.hashCode());
    }

    public String getKey() {
        return keyOf(url);
    }

    public String getUrl() {
        return url;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // Only COMPLETED stamps completeTime; moving to another status afterwards keeps the old
        // stamp.
        if (status == Status.COMPLETED) {
            completeTime = System.currentTimeMillis();
        }
    }

    /**
     * Milliseconds the download took; 0 until it has completed.
     */
    public long getDownloadTime() {
        // Example: startTime 1000 and completeTime 4500 give 3500 ms; a startTime of 0, or a
        // completeTime before startTime, gives 0.
        return startTime > 0 && completeTime >= startTime ? completeTime - startTime : 0;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * What the asker passed along with the request (e.g. a JSON of the ad's stats fields).
     */
    public String getCaller() {
        return caller;
    }

    public boolean isExpired(long now) {
        // A cacheTime of 0 or less never expires. Example: startTime 10000 and cacheTime 5000 are
        // still valid at now 15000 and expired at now 15001.
        return cacheTime > 0 && startTime > 0 && now - startTime > cacheTime;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null filePath or caller is
            // left out of the text.
            json.put("url", url).put("cacheTime", cacheTime).put("status", status.name())
                    .put("retryCount", retryCount).put("startTime", startTime).put("filePath", filePath)
                    .put("caller", caller);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public static CacheRecord fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            CacheRecord record = new CacheRecord(json.optString("url"), json.optLong("cacheTime"));
            // An unknown status name makes valueOf throw, and the catch turns that into a null
            // result, the same as for text that is not JSON.
            record.status = Status.valueOf(json.optString("status", Status.WAITING.name()));
            record.retryCount = json.optInt("retryCount");
            record.startTime = json.optLong("startTime");
            // isNull is true for both a missing key and a JSON null, so filePath stays null rather
            // than taking the value optString would return.
            record.filePath = json.isNull("filePath") ? null : json.optString("filePath");
            record.caller = json.optString("caller");
            return record;
        } catch (Exception e) {
            return null;
        }
    }
}
