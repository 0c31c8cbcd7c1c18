package app.attribution;

import org.json.JSONObject;

/**
 * One attribution event (an APK download seen or an install) as it is sent to the attribution
 * server.
 */
public class AttributionRequest {
    public final JSONObject body;

    private AttributionRequest(JSONObject body) {
        this.body = body;
    }

    public static class Builder {
        private final JSONObject body = new JSONObject();

        private Builder put(String key, Object value) {
            try {
                body.put(key, value);
            } catch (Exception ignored) {
            }
            return this;
        }

        public Builder setFile(String path, String fileName, long timestamp) {
            put("path", path);
            put("file_name", fileName);
            return put("file_time", timestamp);
        }

        public Builder setApp(String packageName, String channel, int reportType) {
            put("pkg", packageName);
            put("channel", channel);
            return put("report_type", reportType);
        }

        public Builder setChannelId(int channelId) {
            return put("channel_id", channelId);
        }

        public Builder setEvent(int event) {
            return put("event", event);
        }

        public Builder setAction(int action) {
            return put("action", action);
        }

        public Builder setStatus(int status) {
            return put("status", status);
        }

        public Builder setSourceType(int sourceType) {
            return put("source_type", sourceType);
        }

        public Builder setVersion(int version) {
            return put("version", version);
        }

        public Builder setSdkVersion(String sdkVersion) {
            return put("sdk_ver", sdkVersion);
        }

        public Builder setFlags(int flags) {
            return put("flags", flags);
        }

        public Builder setSapk(boolean sapk) {
            return put("sapk", sapk);
        }

        public Builder setInstallInfo(String installInfo) {
            return put("install_info", installInfo);
        }

        public Builder setExtra(String extra) {
            return put("extra", extra);
        }

        public Builder setInstallTime(long installTime) {
            return put("install_time", installTime);
        }

        public AttributionRequest build() {
            return new AttributionRequest(body);
        }
    }
}
