/*
 * Holds the interceptor, config store and event listener chosen on a Builder. A Config keeps a
 * reference to its Builder and reads each field through the Builder's static accessors, so changes
 * made to the Builder after build() are seen by the Config. Builder has setters only for the
 * interceptor and the listener; the provider is set by assigning its public field directly.
 */
package app.config;

import sdk.app.ads.callback.AdEventListener;
import sdk.app.ads.callback.ConfigStore;
import framework.sdk.api.option.Interceptor;

public class Config {
    public Builder builder;

    public Config(Builder builder) {
        this.builder = builder;
    }

    public Interceptor getInterceptor() {
        return Builder.readInterceptor(this.builder);
    }

    public ConfigStore getListener() {
        return Builder.readListener(this.builder);
    }

    /**
     * Null unless the provider field was assigned on the Builder.
     */
    public AdEventListener getProvider() {
        return Builder.readProvider(this.builder);
    }

    public static class Builder {
        public Interceptor interceptor;
        public ConfigStore listener;
        public AdEventListener provider;

        public static AdEventListener readProvider(Builder builder) {
            return builder.provider;
        }

        public static Interceptor readInterceptor(Builder builder) {
            return builder.interceptor;
        }

        public static ConfigStore readListener(Builder builder) {
            return builder.listener;
        }

        public Config build() {
            return new Config(this);
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setListener(ConfigStore configStore) {
            this.listener = configStore;
            return this;
        }
    }
}
