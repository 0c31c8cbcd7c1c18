/*
 * Holds splash-screen permission state: a fixed permission list chosen by platform level, and
 * permission-status LiveData that both fields expose through one shared instance.
 */
package com.telvolor.wallpaper.ui.viewmodel;

import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telvolor.common.grant.PermissionStatus;

public final class SplashActivityViewModel extends ViewModel {
    private final MutableLiveData<PermissionStatus> liveData;
    private final MutableLiveData<PermissionStatus> tabLivedata;

    /**
     * Below API 23 this returns two permissions; from API 23 on it adds the notification-policy
     * permission, giving three.
     */
    public final String[] getPermissionArray() {
        return Build.VERSION.SDK_INT < 23 ? new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_NOTIFICATION_POLICY"};
    }

    public final MutableLiveData<PermissionStatus> getTabLivedata() {
        return this.tabLivedata;
    }

    {
        // One instance backs both fields, so a value set through getTabLivedata reaches observers
        // of either field.
        MutableLiveData<PermissionStatus> mutableLiveData = new MutableLiveData<>();
        this.liveData = mutableLiveData;
        this.tabLivedata = mutableLiveData;
    }
}
