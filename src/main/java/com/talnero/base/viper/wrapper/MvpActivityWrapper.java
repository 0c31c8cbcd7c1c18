/*
 * Activity base class that hands each lifecycle callback to an ActivityPresenterProxy built with
 * this activity, so the presenter the proxy holds follows the activity's lifecycle. Setup
 * callbacks call super first and then the proxy. onDestroy calls the proxy before super, so the
 * presenter sees destruction before the framework finishes it.
 */
package com.talnero.base.viper.wrapper;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import lib.core.ui.mvp.host.PresenterProvider;
import lib.core.ui.mvp.presenter.activity.ActivityPresenter;
import lib.core.ui.mvp.presenter.activity.ActivityPresenterProxy;
import lib.core.ui.mvp.view.MvpView;

public abstract class MvpActivityWrapper<V extends MvpView, P extends ActivityPresenter<V>> extends FragmentActivity implements PresenterProvider, MvpView {
    /**
     * Built during field initialization, so it already exists when the framework calls onCreate.
     */
    private ActivityPresenterProxy<V, P> mPresenterProxy = new ActivityPresenterProxy<>(this);

    @Override
    public abstract P onPresenterCreate();

    public abstract Context getContext();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from the proxy here is printed and swallowed, so onCreate still returns
        // normally. onPause does the same; every other callback lets exceptions from the proxy
        // propagate.
        try {
            this.mPresenterProxy.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // The proxy runs before super here, the reverse of the setup callbacks.
        this.mPresenterProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            this.mPresenterProxy.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.mPresenterProxy.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        this.mPresenterProxy.onPostResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.mPresenterProxy.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mPresenterProxy.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mPresenterProxy.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mPresenterProxy.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mPresenterProxy.onStop();
    }

    /**
     * Stored inside the proxy; getPresenter reads it back from there.
     */
    public void setPresenter(P presenter) {
        this.mPresenterProxy.setPresenter(presenter);
    }

    @Override
    public P getPresenter() {
        // The cast is unchecked, so a presenter of another type fails only where the caller uses
        // it as P.
        return (P) this.mPresenterProxy.getPresenter();
    }
}
