/*
 * Builds its whole screen from one centered TextView, with no layout file. On each resume it
 * checks the network: while offline the screen stays open, and once online it may open the stored
 * ad's landing URL, then clears both shared AppContext keys and finishes.
 */
package com.brivatix.common.offline;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.telvolor.wallpaper.R;

import ad.AdData2;
import app.common.AppContext;
import app.player.cache.NetworkChecker;

/**
 * Shown when an ad is tapped without a network (app.offline.OfflineNetLauncher): asks the user to
 * turn the network on, opens the network settings on a tap, and once the network is back goes on
 * to the ad's landing page when the launcher asked for the jump (key_offline_net_isJumpGp).
 */
public class OfflineNetGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setGravity(Gravity.CENTER);
        tips.setText(R.string.msg_check_network);
        // A tap only opens the settings screen; coming back from it runs onResume, which repeats
        // the network check.
        tips.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        setContentView(tips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkChecker.isNetworkAvailable(this)) {
            return;
        }
        // The ad and the jump flag are read from AppContext. A missing value, a flag that is not
        // TRUE, a value that is not an AdData2 or an empty landing URL all mean no jump.
        Object ad = AppContext.getObject("key_offline_net_nativeAd");
        if (Boolean.TRUE.equals(AppContext.getObject("key_offline_net_isJumpGp")) && ad instanceof AdData2
                && !TextUtils.isEmpty(((AdData2) ad).getLandingUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((AdData2) ad).getLandingUrl()));
            // Caught so that a URL no app can open still lets the screen clear its keys and
            // finish.
            try {
                startActivity(intent);
            } catch (Exception ignored) {
                // no app opens the page
            }
        }
        // Both keys are cleared whether or not a jump happened, so a later offline tap cannot
        // reuse this ad.
        AppContext.put("key_offline_net_nativeAd", null);
        AppContext.put("key_offline_net_isJumpGp", null);
        finish();
    }
}
