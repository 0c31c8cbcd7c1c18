/*
 * Lists the fragment lifecycle steps a presenter receives, plus attachView and detachView, which
 * FragmentPresenterProxy calls before onAttach and after onDetach.
 */
package lib.core.ui.mvp.presenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import lib.core.ui.mvp.view.MvpView;

/**
 * A presenter driven by a fragment's lifecycle (through FragmentPresenterProxy).
 */
public interface FragmentPresenter<V extends MvpView> {

    /**
     * Called only when the host itself implements MvpView.
     */
    void attachView(V view);

    void detachView();

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
