/*
 * Static, process-wide observer registry for the Me page. Listeners register through addCallback,
 * and each notify method walks the shared list in registration order, forwarding one event to
 * every registered NotifyCallback on the calling thread. Two notify methods do more than forward:
 * notifyCoinUpdated repackages a coin response into a WalletInfo, and notifyLoginSuccess first
 * sets the AccountViewModel login flag.
 */
package com.example.framework_login.me;

import com.example.framework_login.account.AccountViewModel;
import com.example.framework_login.me.coin.CoinRsp;
import com.telvolor.wallpaper.reward.wall.RewardItem;
import com.example.framework_login.model.UserInfo;
import com.example.framework_login.model.continuous.ContinuousItem;
import com.example.framework_login.model.data.WalletInfo;
import com.example.framework_login.reward.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class MePageNotifyManager {

    /**
     * ArrayList allows duplicates, so a callback added twice is invoked twice per event, and
     * removeCallback drops only one copy. Listeners must not add or remove callbacks from inside a
     * dispatch, because the for-each iterator would then throw ConcurrentModificationException.
     */
    private static List<NotifyCallback> mCallbacks = new ArrayList<>();

    public static void addCallback(NotifyCallback notifyCallback) {
        mCallbacks.add(notifyCallback);
    }

    public static void removeCallback(NotifyCallback notifyCallback) {
        mCallbacks.remove(notifyCallback);
    }

    public static void notifyNickNameUpdate(String nickName) {
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.nickNameUpdated(nickName);
        }
    }
    public static void notifyAvatarUpdate(String path) {
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.avatarUpdated(path);
        }
    }
    public static void notifyCoinUpdated(CoinRsp result) {
        // One fresh WalletInfo is built, and that same instance is handed to every listener. The
        // response's currency_pre becomes the currency nick name. A null result throws before any
        // listener runs.
        WalletInfo newInfo = new WalletInfo();
        newInfo.rate = result.rate;
        newInfo.coin = result.coin;
        newInfo.setCurrency_nick_name(result.currency_pre);
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.coinUpdated(newInfo);
        }
    }
    public static void notifyRewardItemUpdate(RewardItem rewardItem) {
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.rewardItemUpdate(rewardItem);
        }
    }

    public static void notifyDoubleReward(Object rewardInfo) {
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.doubleReward(rewardInfo);
        }
    }

    public static void notifyLoginSuccess(UserInfo userInfo) {
        // The login flag is set before the loop, so it is already true when each loginSuccess
        // callback runs.
        AccountViewModel.getInstance().updateLogin(true);
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.loginSuccess(userInfo);
        }
    }

    public static void notifyBannerCompleted(BannerItem bannerItem) {
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.bannerCompleted(bannerItem);
        }
    }

    public static void notifyContinuousItemUpdate(ContinuousItem continuousItem) {
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.continuousItemUpdate(continuousItem);
        }
    }
    public static void notifyAutoTask(List<RewardItem> rewardItems) {
        for (NotifyCallback mCallback : mCallbacks) {
            mCallback.autoTask(rewardItems);
        }
    }

    public interface NotifyCallback {
        void nickNameUpdated(String nickName);

        void avatarUpdated(String path);

        void coinUpdated(WalletInfo result);

        void rewardItemUpdate(RewardItem rewardItem);

        void doubleReward(Object rewardInfo);

        void loginSuccess(UserInfo userInfo);

        void bannerCompleted(BannerItem bannerItem);

        void continuousItemUpdate(ContinuousItem continuousItem);

        void autoTask(List<RewardItem> rewardItems);
    }
}
