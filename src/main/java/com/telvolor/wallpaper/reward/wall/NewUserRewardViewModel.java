/*
 * Holds the new-user reward response for the dialog in LiveData and logs the dialog's stat events.
 * loadData treats the bundle's "data" string as a key for AppContext.getObject. If the bundle is
 * null, the key is empty, or the lookup returns null, it posts
 * NewUserRewardRsp.getDefaultInstance() instead. Each stats method logs one click or show event
 * under a /homepage/new_popup path.
 */
package com.telvolor.wallpaper.reward.wall;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.framework_login.common.StatsHelper;
import com.example.framework_login.reward.newuser.NewUserRewardRsp;

import app.common.AppContext;

public class NewUserRewardViewModel extends ViewModel {
    public MutableLiveData<NewUserRewardRsp> rspData = new MutableLiveData<>();
    public MutableLiveData<String> content = new MutableLiveData<>();

    public MutableLiveData<NewUserRewardRsp> getData() {
        return this.rspData;
    }

    public void loadData(Bundle bundle) {
        // The lookup runs here and again in the else branch. The second result is the one posted.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("data")) || AppContext.getObject(bundle.getString("data")) == null) {
            this.setData(NewUserRewardRsp.getDefaultInstance());
        } else {
            // The stored object is cast, so anything other than a NewUserRewardRsp under that key
            // throws ClassCastException.
            this.setData((NewUserRewardRsp) AppContext.getObject(bundle.getString("data")));
        }
    }

    public void setData(NewUserRewardRsp st) {
        // setValue is the main-thread LiveData update, so loadData must run on the main thread.
        this.rspData.setValue(st);
    }


    public void statsBtnClick() {
        StatsHelper.pveCur("/homepage/new_popup/btn").clickVml();
    }

    public void statsCancelClick() {
        StatsHelper.pveCur("/homepage/new_popup/close").clickVml();
    }

    public void statsRulesClick() {
        StatsHelper.pveCur("/homepage/new_popup/rules").clickVml();
    }

    public void statsShowDialog() {
        StatsHelper.pveCur("/homepage/new_popup/x").showVml();
    }
}
