// Part of the AppLovin SDK stand-in (com.applovin.*, not served here): the load its ad views,
// interstitials and incentivized interstitials share. A zone the stand-in server fills gives an
// ad; any other fails with AppLovin's no-fill code 204, an unreachable server with -1009.
package standin.adnetwork;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;

import org.json.JSONObject;

public final class AppLovinAds {

    private AppLovinAds() {
    }

    public static void load(final String zoneId, String format, final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        AdNetworkClient.request("applovin", format, zoneId, null, new AdNetworkClient.Answer() {
            @Override
            public void onFill(JSONObject ad) {
                listener.adReceived(new Ad(zoneId, size, ad));
            }

            @Override
            public void onNoFill() {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            }

            @Override
            public void onError(String message) {
                // Any failed request gives NO_NETWORK here and drops its message, whatever the
                // cause; the AppLovin SDK reports a timed-out ad fetch with its own code instead.
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_NETWORK);
            }
        });
    }

    /**
     * A served ad: its zone, size and the server's creative.
     */
    public static final class Ad implements AppLovinAd {
        private final String zoneId;
        private final AppLovinAdSize size;
        public final JSONObject content;

        Ad(String zoneId, AppLovinAdSize size, JSONObject content) {
            this.zoneId = zoneId;
            this.size = size;
            this.content = content;
        }

        @Override
        public String getZoneId() {
            return zoneId;
        }

        @Override
        public AppLovinAdSize getSize() {
            return size;
        }
    }
}
