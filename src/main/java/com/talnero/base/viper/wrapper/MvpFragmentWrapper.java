/*
 * Fragment base class that forwards each lifecycle callback, including attach, view creation and
 * detach, to a FragmentPresenterProxy built with this fragment, and returns the proxy's presenter
 * through getPresenter. Callbacks that bring the fragment up call super first. onStop,
 * onDestroyView, onDestroy and onDetach call the proxy first, so the presenter runs its teardown
 * before the fragment's own. No callback here catches exceptions thrown by the proxy.
 */
package com.talnero.base.viper.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.core.ui.mvp.host.FragmentCallback;
import lib.core.ui.mvp.host.PresenterProvider;
import lib.core.ui.mvp.presenter.fragment.FragmentPresenter;
import lib.core.ui.mvp.presenter.fragment.FragmentPresenterProxy;
import lib.core.ui.mvp.view.MvpView;

public abstract class MvpFragmentWrapper<V extends MvpView, P extends FragmentPresenter<V>> extends Fragment implements FragmentCallback, PresenterProvider, MvpView {
    /**
     * Created at field initialization with this fragment, so it exists before onAttach, the
     * earliest callback forwarded to it.
     */
    private FragmentPresenterProxy<V, P> mPresenterProxy = new FragmentPresenterProxy<>(this);

    @Override
    public abstract P onPresenterCreate();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwarded after super, so the host activity has finished its own creation step when the
        // presenter is told.
        this.mPresenterProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mPresenterProxy.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPresenterProxy.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        this.mPresenterProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.mPresenterProxy.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.mPresenterProxy.onDetach();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mPresenterProxy.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mPresenterProxy.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mPresenterProxy.onStart();
    }

    @Override
    public void onStop() {
        // onStop goes to the proxy before super, while onStart, onResume and onPause call super
        // first.
        this.mPresenterProxy.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives the view created by onCreateView, so the presenter can work with it from this
        // point on.
        this.mPresenterProxy.onViewCreated(view, savedInstanceState);
    }

    public void setPresenter(P presenter) {
        this.mPresenterProxy.setPresenter(presenter);
    }

    @Override
    public P getPresenter() {
        // Unchecked cast of whatever the proxy holds to P.
        return (P) this.mPresenterProxy.getPresenter();
    }
}
