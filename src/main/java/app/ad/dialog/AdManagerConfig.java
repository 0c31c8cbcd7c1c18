/*
 * Builds the list of ad unit entries that AdHelper receives at startup. init reads a master switch
 * from remote config and passes it along with the list from buildAdEntities. Each entry comes from
 * createAdEntity, which looks up its on/off flag through getSwitchKey and its show count and
 * interval through getShowTimes and getIntervalTime. Only four interstitial units read count and
 * interval from remote config; every other unit falls back to defaultTimes and defaultInterval.
 */
package app.ad.dialog;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ad.database.entity.AdData;
import com.ad.entity.AdEntity;

import app.adhelper.AdHelper;
import app.config2.RemoteConfigController;

import java.util.ArrayList;
import java.util.List;

public class AdManagerConfig {

    /**
     * Fallback show count returned by getShowTimes for units that have no remote key.
     */
    public int defaultTimes = 30;     //默认次数
    /**
     * 30 * 1000 = 30000, returned by getIntervalTime for units that have no remote key.
     */
    public long defaultInterval = 30 * 1000;//默认间隔时间
    /**
     * Replaced with a new list on every buildAdEntities call, so callers holding the old list do
     * not see later entries.
     */
    public List<AdEntity> adEntities = new ArrayList<>();

    public static AdManagerConfig getInstance() {
        return AdManagerConfig.Holder.getInstance();
    }

    /**
     * INSTANCE is created when Holder is first loaded, so every getInstance call returns that same
     * object.
     */
    public static final class Holder {
        public static final AdManagerConfig INSTANCE = new AdManagerConfig();

        public static AdManagerConfig getInstance() {
            return Holder.INSTANCE;
        }
    }

    public AdManagerConfig() {

    }

    @NonNull
    public final AdEntity createAdEntity(String adUnitId, int adSdkChannel) {
        AdEntity adEntity = new AdEntity();
        adEntity.setAdUnitId(adUnitId);
        // The switch is fetched twice, once for this log line and once for the value that is
        // stored.
        Log.d("AdManagerConfig", "==========adUnitId==========" + adUnitId + "=========" + RemoteConfigController.getBoolean(getSwitchKey(adUnitId)));
        adEntity.setAdSwitch(RemoteConfigController.getBoolean(getSwitchKey(adUnitId)));
        adEntity.setLastShowTime(0);
        adEntity.setAdShowTimers(getShowTimes(adUnitId));
        adEntity.setAdIntervalTime(getIntervalTime(adUnitId));

        AdData adData = new AdData();
        adData.setAdUnitId(adUnitId);
        // adSdkChannel is stored as the show type, while the ad type is the same fixed 4 for every
        // unit.
        adData.setAdShowType(adSdkChannel);
        adData.setAdType(4);

        adEntity.setAdData(adData);
        return adEntity;
    }

    /**
     * Produces 12 entries in a fixed order: four splash-section units and four reward units with
     * channel 2, then four interstitial units with channel 1.
     */
    public List<AdEntity> buildAdEntities() {
        adEntities = new ArrayList<>();

        /**
         * 开屏广告
         */
        adEntities.add(createAdEntity("ad:wallpaper_p_open_picture", 2));
        adEntities.add(createAdEntity("2298", 2));
        adEntities.add(createAdEntity("ad:wallpaper_p_original", 2));
        adEntities.add(createAdEntity("ad:wallpaper_p_original_single", 2));
        /**
         * 激励广告
         */
        adEntities.add(createAdEntity("ad:wallpaper_p_reward_video", 2));
        adEntities.add(createAdEntity("ad:wallpaper_p_reward_item", 2));
        adEntities.add(createAdEntity("ad:wallpaper_p_reward_sign", 2));
        adEntities.add(createAdEntity("ad:wallpaper_p_reward_box", 2));
        /**
         * 插屏广告
         */
        adEntities.add(createAdEntity("ad:wallpaper_p_insert_video", 1));
        adEntities.add(createAdEntity("ad:wallpaper_p_popup", 1));
        adEntities.add(createAdEntity("ad:wallpaper_p_popup_reward", 1));
        adEntities.add(createAdEntity("ad:wallpaper_p_insert_swich", 1));
        return adEntities;
    }


    /**
     * 间隔时间 获取接口 根据不同key 获取间隔时间
     */
    public final long getIntervalTime(String adUnitId) {
        // Ids are matched with equals on adUnitId, so a null id throws NullPointerException. For
        // example, "ad:wallpaper_p_popup" reads "wallpaper_p_popup_time", while
        // "ad:wallpaper_p_reward_box" matches no branch and gets 30000.
        if (adUnitId.equals("ad:wallpaper_p_insert_video")) {
            Log.d("AdManagerConfig","=========="+"间隔"+"====="+ RemoteConfigController.getLong("wallpaper_p_insert_video_time"));
            return RemoteConfigController.getLong("wallpaper_p_insert_video_time");
        } else if (adUnitId.equals("ad:wallpaper_p_popup")) {
            return RemoteConfigController.getLong("wallpaper_p_popup_time");
        } else if (adUnitId.equals("ad:wallpaper_p_popup_reward")) {
            return RemoteConfigController.getLong("wallpaper_p_popup_reward_time");
        } else if (adUnitId.equals("ad:wallpaper_p_insert_swich")) {
            return RemoteConfigController.getLong("wallpaper_p_insert_swich_time");
        }


        return defaultInterval;
    }

    /**
     * 次数 获取接口 根据不同key 获取 次数
     */
    public final long getShowTimes(String adUnitId) {
        // Checks the same four units as getIntervalTime, with the remote key ending in "_times".
        // Any other id gets defaultTimes, which is 30 widened to long.
        if (adUnitId.equals("ad:wallpaper_p_insert_video")) {
            Log.d("AdManagerConfig","=========="+"次数"+"====="+ RemoteConfigController.getLong("wallpaper_p_insert_video_times"));

            return RemoteConfigController.getLong("wallpaper_p_insert_video_times");
        } else if (adUnitId.equals("ad:wallpaper_p_popup")) {
            return RemoteConfigController.getLong("wallpaper_p_popup_times");
        } else if (adUnitId.equals("ad:wallpaper_p_popup_reward")) {
            return RemoteConfigController.getLong("wallpaper_p_popup_reward_times");
        } else if (adUnitId.equals("ad:wallpaper_p_insert_swich")) {
            return RemoteConfigController.getLong("wallpaper_p_insert_swich_times");
        }
        return defaultTimes;
    }


    /**
     * Maps each of the 12 unit ids built in buildAdEntities to its remote on/off key; two ids
     * share the splash key. A null id throws in the string switch, and an unlisted id returns an
     * empty string.
     */
    public final String getSwitchKey(String adId) {
        String adKey = "";
        switch (adId) {
            case "ad:wallpaper_p_open_picture":
            case "2298":
                adKey = "wallpaper_ad_switch_splash";
                break;
            case "ad:wallpaper_p_insert_video":
                adKey = "wall_paper_insertad_is_open";
                break;
            case "ad:wallpaper_p_original":
                adKey = "wallpaper_ad_switch_original";
                break;
            case "ad:wallpaper_p_original_single":
                adKey = "wallpaper_ad_switch_wallpaper";
                break;
            case "ad:wallpaper_p_reward_video":
                adKey = "wall_paper_rewardad_is_open";
                break;
            case "ad:wallpaper_p_reward_item":
                adKey = "wallpaper_p_reward_item_is_open";
                break;
            case "ad:wallpaper_p_reward_sign":
                adKey = "wallpaper_p_reward_sign_is_open";
                break;
            case "ad:wallpaper_p_reward_box":
                adKey = "wallpaper_p_reward_box_is_open";
                break;
            /**
             * 插屏广告开关
             */
            case "ad:wallpaper_p_popup":
                adKey = "wallpaper_p_popup_switch";
                break;
            case "ad:wallpaper_p_popup_reward":
                adKey = "wallpaper_p_popup_reward_switch";
                break;
            case "ad:wallpaper_p_insert_swich":
                adKey = "wallpaper_p_insert_swich_is_open";
                break;

        }
        return adKey;
    }

    /**
     * init ad manager
     */
    public void init(Application app) {
        // The master switch decides which value AdHelper.getInstance receives, separately from the
        // per-unit switches.
        String totalSwitch= "wallpaper_ad_switch";


        Log.d("AdManagerConfig","==========总开关====00====="+RemoteConfigController.getBoolean(totalSwitch));

        // buildAdEntities runs here, so each entry's switch, count and interval are read from
        // remote config at init time.
        AdHelper.getInstance(RemoteConfigController.getBoolean(totalSwitch)).init(app, buildAdEntities(), true, "lansatix_ad.db");

    }

}
