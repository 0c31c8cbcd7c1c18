/*
 * Holds one Boolean LiveData that says whether a carousel should auto-scroll, and it starts as
 * true. The static get obtains the instance scoped to a ViewModelStoreOwner. When that owner also
 * has a lifecycle, get registers the model as an observer, so resume sets the flag to true and
 * pause sets it to false. Callers can also flip the flag by hand with active/inActive, and
 * observers read it through data().
 */
package com.talnero.base.widget.cyclic.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * 是否开启轮播滚动，用于跟踪宿主的生命周期
 * 也可以手动调用active()/inActive(),控制是否开启
 */
public class AutoScrollViewModel extends ViewModel implements LifecycleObserver {

    /**
     * ViewModelProvider keeps the instance in the owner's store, so repeated calls for one owner
     * return the same model. NewInstanceFactory builds it through the public no-argument
     * constructor.
     */
    public static AutoScrollViewModel get(@NonNull ViewModelStoreOwner owner) {
        AutoScrollViewModel model = new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get(AutoScrollViewModel.class);
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner) owner).getLifecycle().addObserver(model);
        }
        return model;
    }

    private final MutableLiveData<Boolean> mActive = new MutableLiveData<>();

    public AutoScrollViewModel() {
        // setValue must run on the main thread, so the model has to be constructed there. The true
        // default lets scrolling run before any lifecycle event arrives.
        mActive.setValue(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        // Lifecycle callbacks arrive on the main thread, so the synchronous path is used.
        active(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        inActive(false);
    }

    /**
     * 设置可以开始轮播
     */
    public void active(boolean async) {
        // postValue is for callers off the main thread: the value reaches observers later on the
        // main thread, and if several posts land before delivery only the last is kept.
        if (async) {
            mActive.postValue(true);
        } else {
            mActive.setValue(true);
        }
    }

    /**
     * The live data is returned as mutable, so callers can set it directly as well.
     */
    public MutableLiveData<Boolean> data() {
        return mActive;
    }

    /**
     * 设置可以停止轮播
     */
    public void inActive(boolean async) {
        if (async) {
            mActive.postValue(false);
        } else {
            mActive.setValue(false);
        }
    }

}
