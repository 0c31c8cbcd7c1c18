/*
 * Shares one process-wide LiveData counter through a static field; the private constructor keeps
 * the class from being instantiated.
 */
package com.core.wallpaper.data.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * How many wallpapers have been set or saved in this process; screens observe it to react to
 * each new one. Starts at 0.
 */
public final class WalliveSetOrSaveLivedata {

    public static final MutableLiveData<Integer> liveData = new MutableLiveData<>(0);

    private WalliveSetOrSaveLivedata() {
    }
}
