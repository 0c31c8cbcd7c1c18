/*
 * Tracks whether the user is in an ad-free exempt period and gates the interstitial and reward ad
 * calls on it. All state lives in static fields shared by every instance. applySettings binds a
 * PreferenceStore, loads the stored start time, refreshes limits from remote config, and then
 * computes exempt; isExempt reflects the stored start only after that sequence. consumeDialogTimes
 * counts down how many more times the exempt dialog may show, and persists the count together with
 * the day it changed.
 */
package app.ad.dialog;

import app.ad.listener.InterstitialAdListener;
import app.ad.listener.RewardAdListener;
import app.ad.manager.InterstitialAdManager;
import app.ad.manager.RewardAdManager;
import lib.util.PreferenceStore;
import app.config2.RemoteConfigController;

import java.util.Date;

public final class VipExemptManager {
    /**
     * updateExemptState can set exempt to true only while this flag is set.
     */
    public static boolean exemptEnabled;
    public static boolean dialogShown;
    public static int dialogTimesLeft = 3;
    public static int vipDays = 7;
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604800000 milliseconds, which matches the default vipDays of 7.
     */
    public static long exemptDurationMillis = 604800000L;
    public static boolean exempt;
    public static VipExemptManager instance;
    public static final VipExemptManager.Companion Companion = new VipExemptManager.Companion();
    public PreferenceStore settings;
    public long lastTime;

    public static final boolean isEnabled() {
        return exemptEnabled;
    }

    public static final VipExemptManager getInstance() {
        return instance;
    }

    public static final boolean isExempt() {
        return exempt;
    }

    public static final int getVipDays() {
        return vipDays;
    }

    public static final void setEnabled(boolean enabled) {
        exemptEnabled = enabled;
    }

    public static final void setInstance(VipExemptManager manager) {
        instance = manager;
    }

    // Calls setExempt, using true when bit 0 of the mask is set.
    public static void setExemptWithDefault(VipExemptManager manager, boolean exempt, int mask, Object unused) {
        if ((mask & 1) != 0) {
            exempt = true;
        }

        manager.setExempt(exempt);
    }

    /**
     * Each of the four ad methods below does nothing while exempt is true.
     */
    public final void releaseAd(String adKey) {
        if (!exempt) {
            InterstitialAdManager.getInstance().destroy(adKey);
        }

    }

    /**
     * Returns exempt, so true tells the caller that no listener was set and no ad was loaded.
     */
    public final boolean registerAdListener(String adKey, InterstitialAdListener listener) {
        if (!exempt) {
            InterstitialAdManager.getInstance().setListener(listener);
            InterstitialAdManager.getInstance().loadAd(adKey);
        }

        return exempt;
    }

    public final void showAd(String adKey) {
        if (!exempt) {
            InterstitialAdManager.getInstance().preloadAd(adKey);
        }

    }

    public final boolean registerRewardListener(String adKey, RewardAdListener rewardAdListener) {
        if (!exempt) {
            RewardAdManager.getInstance().setListener(rewardAdListener);
            RewardAdManager.getInstance().loadAd(adKey);
        }

        return exempt;
    }

    /**
     * Overwrites the static limits with remote values. For example, vipDays 3 gives
     * exemptDurationMillis = 3 * 24 * 60 * 60 * 1000L = 259200000.
     */
    public final void refreshExemptConfig() {
        vipDays = RemoteConfigController.getInt("lansatix_exempt_vip_days");
        dialogShown = RemoteConfigController.getBoolean("lansatix_exempt_dialog_show");
        dialogTimesLeft = RemoteConfigController.getInt("lansatix_exempt_dialog_times");
        exemptDurationMillis = vipDays * 24 * 60 * 60 * 1000L;
        PreferenceStore store = this.settings;
        Integer savedDay;
        if (store == null) {
            savedDay = null;
        } else {
            savedDay = store.getInt("lansatix_exempt_dialog_times_day", dialogTimesLeft);
        }

        // Date.getDate gives the day of the month (1–31). The saved count replaces the remote
        // count only when today's day matches the stored one. For example, a count stored on the
        // 5th is restored on the 5th, while on the 6th the remote count stands.
        int today = (new Date()).getDate();
        if (savedDay != null && today == savedDay) {
            store = this.settings;
            dialogTimesLeft = store == null ? 3 : store.getInt("lansatix_exempt_dialog_times", dialogTimesLeft);
        }

    }

    public final void updateExemptState() {
        // Exempt only while the time since lastTime is within exemptDurationMillis. For example,
        // with lastTime 0 (nothing stored), the elapsed time far exceeds seven days, so exempt
        // becomes false.
        exempt = exemptEnabled && System.currentTimeMillis() - this.lastTime <= exemptDurationMillis;
    }

    /**
     * Decrements first, then persists the count and today's day of month. For example, a count of
     * 1 becomes 0 and returns dialogShown; a count of 0 becomes -1, forces dialogShown to false
     * and returns false until refreshExemptConfig reloads it.
     */
    public final boolean consumeDialogTimes() {
        --dialogTimesLeft;
        PreferenceStore store = this.settings;
        if (store != null) {
            store.putInt("lansatix_exempt_dialog_times", dialogTimesLeft);
        }

        store = this.settings;
        if (store != null) {
            store.putInt("lansatix_exempt_dialog_times_day", (new Date()).getDate());
        }

        if (dialogTimesLeft < 0) {
            dialogShown = false;
        }

        return dialogShown;
    }

    /**
     * Becomes negative once the period has passed; dividing by 1000 drops the leftover
     * milliseconds.
     */
    public final long getRemainingSeconds() {
        return (this.lastTime + exemptDurationMillis - System.currentTimeMillis()) / 1000L;
    }

    public final void applySettings(PreferenceStore setting) {
        this.settings = setting;
        // The settings are assigned first because refreshExemptConfig reads them. The stored
        // string is parsed as the start time, and a non-numeric value throws
        // NumberFormatException.
        this.lastTime = Long.parseLong(setting == null ? "0" : setting.getString("lansatix_exempt_ad_key", "0"));
        this.refreshExemptConfig();
        this.updateExemptState();
    }

    /**
     * Does not recompute exempt; call updateExemptState afterwards for the new time to take
     * effect.
     */
    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final void setExempt(boolean exempt) {
        VipExemptManager.exempt = exempt;
    }

    public VipExemptManager() {
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Synchronized on the companion, so callers going through this method do not race to
         * create the instance in ensureInstance.
         */
        public final synchronized VipExemptManager getInstanceOrThrow() {
            VipExemptManager manager = this.ensureInstance();
            if (manager == null) {
                throw new IllegalArgumentException("Required value was null.");
            } else {
                return manager;
            }
        }

        public final boolean isEnabled() {
            return VipExemptManager.isEnabled();
        }

        public final VipExemptManager ensureInstance() {
            if (VipExemptManager.getInstance() == null) {
                VipExemptManager.setInstance(new VipExemptManager());
            }

            return VipExemptManager.getInstance();
        }

        public final boolean isExempt() {
            return VipExemptManager.isExempt();
        }

        public final int getVipDays() {
            return VipExemptManager.getVipDays();
        }

        public final void setEnabled(boolean enabled) {
            VipExemptManager.setEnabled(enabled);
        }
    }
}
