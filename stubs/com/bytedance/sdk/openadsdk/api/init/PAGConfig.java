// Stand-in for com.bytedance.sdk.openadsdk.api.init.PAGConfig (Pangle SDK, com.pangle.global:ads-sdk, not
// served here): only the members the app's Pangle helper calls.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;
    private final int gdprConsent;

    private PAGConfig(Builder builder) {
        this.appId = builder.appId;
        this.gdprConsent = builder.gdprConsent;
    }

    public String getAppId() {
        return appId;
    }

    public int getGDPRConsent() {
        return gdprConsent;
    }

    public static class Builder {
        private String appId;
        private int gdprConsent = -1;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            this.gdprConsent = consent;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
