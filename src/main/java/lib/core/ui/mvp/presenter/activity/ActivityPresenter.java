/*
 * Lists the activity lifecycle steps a presenter receives, plus attachView and detachView, which
 * ActivityPresenterProxy calls before onCreate and after onDestroy.
 */
package lib.core.ui.mvp.presenter.activity;

import android.os.Bundle;

import lib.core.ui.mvp.view.MvpView;

/**
 * A presenter driven by an activity's lifecycle (through ActivityPresenterProxy).
 */
public interface ActivityPresenter<V extends MvpView> {

    /**
     * Called only when the host itself implements MvpView.
     */
    void attachView(V view);

    void detachView();

    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPostResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onDestroy();
}
