/*
 * Builds and reports one analytics event for a page path held in pve_cur. The static pveCur
 * factory creates a fresh instance. Chained calls to item, pvePre, resultDuration and action then
 * fill optional fields. A final call such as inPage, showPopup or clickVml sends the map from
 * getInfo through StatsUtil.reportEvent under a fixed event name. Fields stay set after reporting,
 * so reusing an instance resends them. customEvent builds a different, flatter map instead of
 * using getInfo.
 */
package com.example.framework_login.common;

import android.text.TextUtils;

import com.example.framework_login.utils.JsonUtils;

import app.common.AppContext;
import framework.base.utils.stats.StatsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计打点辅助工具类
 */
public class StatsHelper {
    /**
     * Page-level paths end in "/x/x", which is the shape convertPreCur produces.
     */
    public static final String PVE_CUR_TASK_LIST = "/tasklist/x/x";

    public static final String PVE_CUR_TASK_LIST_POPUP = "/tasklist/task/popup";
    public static final String PVE_CUR_TASK_LIST_POPUP_BTN = "/tasklist/task/popup_btn";
    public static final String PVE_CUR_TASK_LIST_TASK = "/tasklist/task/";

    public static final String PVE_CUR_TASK_LIST_SHOW_COIN_AREA = "/tasklist/wallet/x";
    public static final String PVE_CUR_TASK_LIST_CLICK_WITHDRAW = "/tasklist/wallet/withdraw";
    public static final String PVE_CUR_TASK_LIST_CLICK_RECORD = "/tasklist/wallet/record";


    public static final String PVE_CUR_LOGIN_GET_CONFIRM_CODE = "/tasklist/login/phone_send";
    public static final String PVE_CUR_LOGIN_BTN = "/tasklist/login/login";
    public static final String PVE_CUR_LOGIN_CLOSE = "/tasklist/login/close";
    public static final String PVE_CUR_LOGIN_DIALOG = "/tasklist/login/x";
    public static final String PVE_CUR_AUTO_EARN_MONEY_DIALOG = "/homepage/reward_popup/x";
    public static final String PVE_CUR_AUTO_EARN_MONEY_DIALOG_BACK = "/homepage/reward_popup/back";
    public static final String PVE_CUR_AUTO_EARN_MONEY_DIALOG_CLOSE = "/homepage/reward_popup/close";
    public static final String PVE_CUR_AUTO_EARN_MONEY_DIALOG_BTN = "/homepage/reward_popup/btn";

    public static final String PVE_CUR_DOUBLE_REWARD_DIALOG = "/money/continuous/x";
    public static final String PVE_CUR_DOUBLE_REWARD_CLOSE = "/money/continuous/close";
    public static final String PVE_CUR_DOUBLE_REWARD_BTN = "/money/continuous/btn";

    public static final String PVE_CUR_BANNER_LIST_BANNER = "/bannerlist/banner/x";

    public static final String PVE_CUR_AD_VIDEO_LOAD = "/advideo/play/x";

    public static final String PVE_CUR_APP_USAGE_PERMISSION = "/app/usage/permission";

    public static final String PVE_CUR_NEW_USER_DIALOG = "/newuserdialog/x/x";
    public static final String PVE_CUR_AUTO_EARN_DIALOG = "/autoearndialog/x/x";
    public static final String PVE_CUR_WITHDRAW = "/withdraw/x/x";

    public static final String PVE_CUR_COIN_RECORD = "/coin_record/x/x";
    public static final String PVE_CUR_COIN_RECORD_WITHDRAW = "/coin_record/balance/withdraw";

    public static final String PVE_CUR_PAY_ACCOUNT = "/pay_account/x/x";
    public static final String PVE_CUR_PAY_ACCOUNT_SUBMIT = "/pay_account/submit/btn";
    public static final String PVE_CUR_PAY_ACCOUNT_SUBMIT_RESULT = "/pay_account/submit/result";


    public static final String PVE_CUR_WITHDRAW_BALANCE = "/withdraw/balance/x";
    public static final String PVE_CUR_WITHDRAW_SUBMIT_BTN = "/withdraw/submit/btn";
    public static final String PVE_CUR_WITHDRAW_AMOUNT = "/withdraw/amount/";
    public static final String PVE_CUR_WITHDRAW_PAYMENT = "/withdraw/payment/";
    public static final String PVE_CUR_WITHDRAW_PAYMENT_ACCOUNT = "/withdraw/payment/account";
    public static final String PVE_CUR_WITHDRAW_BALANCE_RECORD = "/withdraw/balance/record";
    public static final String PVE_CUR_HOME_FLOATING_VIDEO = "/homepage/floating/video";

    public static final String PVE_CUR_WITHDRAW_PROGRESS = "/withdraw_process/x/x";
    public static final String PVE_CUR_NEW_USER_REWARD_DIALOG = "/homepage/new_popup/x";
    public static final String PVE_CUR_NEW_USER_REWARD_BTN = "/homepage/new_popup/btn";
    public static final String PVE_CUR_NEW_USER_REWARD_CLOSE = "/homepage/new_popup/close";
    public static final String PVE_CUR_NEW_USER_REWARD_RULES = "/homepage/new_popup/rules";

    public static final String PVE_CUR_OTHER_AUTO_SWITCH = "/others/auto/x";


    /**
     * 当前埋点页面
     */
    private final String pveCur;
    /**
     * Extra fields for the event. Putting a repeated key overwrites the earlier value, and a
     * HashMap keeps no insertion order.
     */
    private final HashMap<String, Object> itemMap = new HashMap<>();
    /**
     * The default of 0 means the field is left out, because getInfo sends it only when it is
     * positive.
     */
    private long resultDur;
    /**
     * A null value is left out, but an empty string is still sent because getInfo checks only for
     * null.
     */
    private String pvePre;

    /**
     * Left out when null or empty.
     */
    private String action;


    /**
     * Only reachable through the static pveCur factory.
     */
    private StatsHelper(String pveCur) {
        this.pveCur = pveCur;
    }

    /**
     * 根据页面名称获取当前的PVE值
     *
     * @param pageName 页面名称
     */
    public static String convertPreCur(String pageName) {
        // For example, "withdraw" gives "/withdraw/x/x", the same value as PVE_CUR_WITHDRAW.
        return "/" + pageName + "/x/x";
    }

    /**
     * Always includes pve_cur. Each optional field is added only when set, so unset fields never
     * appear as empty keys.
     */
    private HashMap<String, String> getInfo() {
        HashMap<String, String> ret = new HashMap<>();
        ret.put("pve_cur", pveCur);

        if (!itemMap.isEmpty()) {
            // All items are packed into one JSON string under "item". For example, item("id", 3)
            // produces {"id":3}.
            String itemJson = JsonUtils.getGson().toJson(itemMap);
            ret.put("item", itemJson);
        }

        // Zero or negative durations are dropped.
        if (resultDur > 0) {
            ret.put("result_dur", String.valueOf(resultDur));
        }
        if (pvePre != null) {
            ret.put("pve_pre", pvePre);
        }
        if (!TextUtils.isEmpty(action)) {
            ret.put("action", action);
        }
        return ret;
    }

    public static StatsHelper pveCur(String pveCur) {
        return new StatsHelper(pveCur);
    }

    public StatsHelper action(String action) {
        this.action = action;
        return this;
    }

    public void clickPopup() {
        StatsUtil.reportEvent(AppContext.getContext(), "click_popup", getInfo());
    }

    public void clickVml() {
        StatsUtil.reportEvent(AppContext.getContext(), "click_vml", getInfo());
    }

    /**
     * Unlike getInfo, each item becomes its own top-level key with a String.valueOf value, so a
     * null value becomes "null". pvePre, resultDur and action are not sent. Items are added after
     * pve_cur, so an item keyed "pve_cur" replaces it. Any Throwable is swallowed, so reporting
     * never fails the caller.
     */
    public void customEvent(String eventName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(pveCur)) {
                map.put("pve_cur", pveCur);
            }
            for (Map.Entry<String, Object> item : itemMap.entrySet()) {
                map.put(item.getKey(), String.valueOf(item.getValue()));
            }
            StatsUtil.reportEvent(AppContext.getContext(), eventName, map);
        } catch (Throwable e) {
        }
    }

    public void inPage() {
        StatsUtil.reportEvent(AppContext.getContext(), "in_page", getInfo());
    }


    /**
     * Putting the same key again replaces its value.
     */
    public StatsHelper item(String key, Object value) {
        itemMap.put(key, value);
        return this;
    }

    public void outPage() {
        StatsUtil.reportEvent(AppContext.getContext(), "out_page", getInfo());
    }

    public StatsHelper pvePre(String pvePre) {
        this.pvePre = pvePre;
        return this;
    }

    /**
     * Only values above 0 reach the report.
     */
    public StatsHelper resultDuration(long resultDuration) {
        this.resultDur = resultDuration;
        return this;
    }

    public void showContent() {
        StatsUtil.reportEvent(AppContext.getContext(), "show_content", getInfo());
    }

    public void showPopup() {
        StatsUtil.reportEvent(AppContext.getContext(), "show_popup", getInfo());
    }

    public void showVml() {
        StatsUtil.reportEvent(AppContext.getContext(), "show_vml", getInfo());
    }
}
