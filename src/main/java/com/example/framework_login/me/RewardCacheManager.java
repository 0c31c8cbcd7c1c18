/*
 * Keeps reward-flow state in two layers. Persisted values (dialog display times, per-package open
 * and activation markers, the guide-animation flag and the new-user-dialog count) are read and
 * written through a new PreferenceStore on each call. In-memory static maps and a login flag last
 * only as long as the process. Getters return a fixed default when nothing is stored, so "never
 * set" looks the same as that default. The maps hold RewardItem objects for download, activation
 * and video tasks, looked up later by download URL or item id.
 */
package com.example.framework_login.me;

import android.content.Context;

import com.telvolor.wallpaper.reward.wall.RewardItem;

import lib.util.PreferenceStore;
import app.common.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardCacheManager {

    /**
     * The three public dialog-time keys are read with a default of 0, so a dialog that was never
     * shown reports time 0.
     */
    public static final String KEY_SHOW_RESULT_DIALOG_TIME = "key_show_result_dialog_time";
    public static final String KEY_SHOW_REWARD_DIALOG_TIME = "key_show_reward_dialog_time";
    public static final String KEY_SHOW_OPEN_REWARD_DIALOG_TIME = "key_show_open_reward_dialog_time";
    /**
     * These suffixes are appended to a package name, so each app gets its own entry; for example,
     * "com.example.game" + KEY_OPEN_ONCE_SUCCESS gives "com.example.gamekey_open_once_success".
     */
    private static final String KEY_OPEN_REWARD_APK_TIME = "key_open_reward_apk_time";
    private static final String KEY_OPEN_ONCE_SUCCESS = "key_open_once_success";
    private static final String KEY_ACTIVE_ONCE_TIME = "key_active_once_time";
    private static final String KEY_OPEN_TWICE_SUCCESS = "key_open_twice_success";
    public static final String KEY_HAS_SHOW_GUIDE_ANIM = "key_has_show_guide_anim";
    public static final String KEY_HAS_SHOW_NEW_USER_DIALOG_COUNT = "key_has_show_new_user_dialog_count";

    /**
     * Held in memory only; it starts as false again in a new process.
     */
    private static boolean isLoginDialogShowing = false;

    // keyed by download url
    private static final HashMap<String, RewardItem> downloadTaskCache = new HashMap<>();
    /**
     * Also keyed by download URL, but kept separate from downloadTaskCache, so removeRewardItem
     * leaves an activation entry in place.
     */
    private static final HashMap<String, RewardItem> activeTaskCache = new HashMap<>();
    // keyed by reward item id
    private static final HashMap<Integer, RewardItem> videoTaskCache = new HashMap<>();
    public static long getShowResultDialogTime(){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getLong(KEY_SHOW_RESULT_DIALOG_TIME, 0L);
    }

    public static void setShowResultDialogTime(long time){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putLong(KEY_SHOW_RESULT_DIALOG_TIME, time);
    }

    public static long getShowRewardDialogTime(){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getLong(KEY_SHOW_REWARD_DIALOG_TIME, 0L);
    }

    public static void setShowRewardDialogTime(long time){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putLong(KEY_SHOW_REWARD_DIALOG_TIME, time);
    }

    public static long getShowOpenRewardDialogTime(){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getLong(KEY_SHOW_OPEN_REWARD_DIALOG_TIME, 0L);
    }

    public static void setShowOpenRewardDialogTime(long time){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putLong(KEY_SHOW_OPEN_REWARD_DIALOG_TIME, time);
    }
    /**
     * Defaults to the current time, so with no stored value the open time reads as "now," and an
     * elapsed-time check against it gives about 0 ms.
     */
    public static long getOpenApkTime(String game_pkg){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getLong(game_pkg + KEY_OPEN_REWARD_APK_TIME, System.currentTimeMillis());
    }

    public static void setOpenApkTime(String game_pkg, long time){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        preferenceStore.putLong(game_pkg + KEY_OPEN_REWARD_APK_TIME, time);
    }
    /**
     * Uses the supplied Context rather than AppContext. Returns false until setOpenOnce has run
     * for that package; setOpenOnce only writes true, so nothing here clears the flag.
     */
    public static boolean openOnce(Context context, String gamePkg){
        PreferenceStore preferenceStore = new PreferenceStore(context);
        return preferenceStore.getBoolean(gamePkg + KEY_OPEN_ONCE_SUCCESS, false);
    }
    public static void setOpenOnce(Context context, String gamePkg){
        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.putBoolean(gamePkg + KEY_OPEN_ONCE_SUCCESS, true);
    }
    public static boolean openTwice(Context context, String gamePkg){
        PreferenceStore preferenceStore = new PreferenceStore(context);
        return preferenceStore.getBoolean(gamePkg + KEY_OPEN_TWICE_SUCCESS, false);
    }
    public static void setOpenTwice(Context context, String gamePkg){
        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.putBoolean(gamePkg + KEY_OPEN_TWICE_SUCCESS, true);
    }
    /**
     * Stamps the current wall-clock time. getActiveOnceCompletedTime also falls back to the
     * current time when nothing was stamped.
     */
    public static void markActiveOnceTime(Context context, String packageName) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.putLong(packageName + KEY_ACTIVE_ONCE_TIME, System.currentTimeMillis());
    }
    public static long getActiveOnceCompletedTime(Context context, String packageName) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        return preferenceStore.getLong(packageName + KEY_ACTIVE_ONCE_TIME, System.currentTimeMillis());
    }

    /**
     * The flag is a single boolean, not a counter, so two entries followed by one outLoginLogic
     * call still leave it false.
     */
    public static void intoLoginLogic() {
        isLoginDialogShowing = true;
    }

    public static void outLoginLogic() {
        isLoginDialogShowing = false;
    }

    public static boolean inLoginLogic() {
        return isLoginDialogShowing;
    }

    /**
     * First write wins: a later item with the same download URL is ignored, and the original
     * instance stays cached.
     */
    public static void putRewardItem(RewardItem rewardItem) {
        if (downloadTaskCache.containsKey(rewardItem.download_url)) {
            return;
        }
        downloadTaskCache.put(rewardItem.download_url, rewardItem);
    }

    /**
     * Unlike the URL-keyed caches, a later item with the same id replaces the earlier one.
     */
    public static void addVideoTaskItem(RewardItem rewardItem) {
        videoTaskCache.put(rewardItem.id, rewardItem);
    }

    public static RewardItem getVideoRewardItem(int rewardItem) {
        return videoTaskCache.get(rewardItem);
    }

    public static void addActiveRewardItem(RewardItem rewardItem) {
        if (activeTaskCache.containsKey(rewardItem.download_url)) {
            return;
        }
        activeTaskCache.put(rewardItem.download_url, rewardItem);
    }

    /**
     * Returns a new list copied from the map values, so callers can change it without touching the
     * cache. The order follows HashMap iteration and is not guaranteed to match insertion order.
     */
    public static List<RewardItem> getActiveRewardItems(){
        return new ArrayList<>(activeTaskCache.values());
    }
    public static RewardItem getRewardItem(String download_Url) {
        return downloadTaskCache.get(download_Url);
    }

    /**
     * A null item is ignored. Only downloadTaskCache is cleared; active and video entries remain.
     */
    public static void removeRewardItem(RewardItem rewardItem) {
        if (rewardItem != null) {
            downloadTaskCache.remove(rewardItem.download_url);
        }
    }

    public static boolean getGuideAnimShown(){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getBoolean(KEY_HAS_SHOW_GUIDE_ANIM, false);
    }
    public static void setGuideAnimShown(boolean shown){
        new PreferenceStore(AppContext.getContext()).putBoolean(KEY_HAS_SHOW_GUIDE_ANIM, shown);
    }

    /**
     * Starts at 0. The setter overwrites the stored value, so counting up takes a read and a
     * separate write, which are not atomic together.
     */
    public static int getShowNewUserDialogCount(){
        PreferenceStore preferenceStore = new PreferenceStore(AppContext.getContext());
        return preferenceStore.getInt(KEY_HAS_SHOW_NEW_USER_DIALOG_COUNT, 0);
    }
    public static void setShowNewUserDialogCount(int showed){
        new PreferenceStore(AppContext.getContext()).putInt(KEY_HAS_SHOW_NEW_USER_DIALOG_COUNT, showed);
    }
}
