/*
 * Forwards each activity callback to one presenter. The host creates the proxy with itself as
 * provider and calls the matching method from each of its own callbacks. onCreate is the only
 * place the view is attached, and onDestroy destroys the presenter and then detaches it.
 */
package lib.core.ui.mvp.presenter.activity;

import android.os.Bundle;

import lib.core.ui.mvp.host.PresenterProvider;
import lib.core.ui.mvp.view.MvpView;

/**
 * Passes an activity's lifecycle to its presenter. The presenter is the one set, else the one the
 * host makes on first need; it gets the host as its view (when the host is the view type) on
 * onCreate and loses it on onDestroy.
 */
public class ActivityPresenterProxy<V extends MvpView, P extends ActivityPresenter<V>> {

    private final PresenterProvider<P> provider;
    /**
     * Null until setPresenter or the first getPresenter; onDestroy does not clear it.
     */
    private P presenter;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ActivityPresenterProxy(PresenterProvider provider) {
        this.provider = provider;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * A presenter set beforehand wins over the provider; the provider is asked again on each call
     * for as long as it returns null.
     */
    public P getPresenter() {
        if (presenter == null && provider != null) {
            presenter = provider.onPresenterCreate();
        }
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        // The cast to V is unchecked, so the host must be a view of the presenter's view type.
        if (provider instanceof MvpView) {
            p.attachView((V) provider);
        }
        p.onCreate(savedInstanceState);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // getPresenter here makes the presenter if onCreate did not, in which case no view has
        // been attached.
        if (getPresenter() != null) {
            presenter.onPostCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (getPresenter() != null) {
            presenter.onStart();
        }
    }

    public void onRestart() {
        if (getPresenter() != null) {
            presenter.onRestart();
        }
    }

    public void onResume() {
        if (getPresenter() != null) {
            presenter.onResume();
        }
    }

    public void onPostResume() {
        if (getPresenter() != null) {
            presenter.onPostResume();
        }
    }

    public void onPause() {
        if (getPresenter() != null) {
            presenter.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (getPresenter() != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void onStop() {
        if (getPresenter() != null) {
            presenter.onStop();
        }
    }

    public void onDestroy() {
        // The field is read directly, so a presenter that was never made is not created just to be
        // destroyed. detachView comes last, so the presenter can still use its view in onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
    }
}
