/*
 * Forwards each fragment callback to one presenter. The host creates the proxy with itself as
 * provider and calls the matching method from each of its own callbacks. onAttach is the only
 * place the view is attached. The three teardown methods read the field directly, and onDetach
 * detaches the view last.
 */
package lib.core.ui.mvp.presenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import lib.core.ui.mvp.host.PresenterProvider;
import lib.core.ui.mvp.view.MvpView;

/**
 * Passes a fragment's lifecycle to its presenter. The presenter is the one set, else the one the
 * host makes on first need; it gets the host as its view (when the host is the view type) on
 * onAttach and loses it on onDetach.
 */
public class FragmentPresenterProxy<V extends MvpView, P extends FragmentPresenter<V>> {

    private final PresenterProvider<P> provider;
    /**
     * Null until setPresenter or the first getPresenter; onDetach does not clear it.
     */
    private P presenter;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FragmentPresenterProxy(PresenterProvider provider) {
        this.provider = provider;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        // A presenter set beforehand wins; a provider that returns null is asked again on the next
        // call.
        if (presenter == null && provider != null) {
            presenter = provider.onPresenterCreate();
        }
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        // Unchecked cast: the host must be a view of the presenter's view type.
        if (provider instanceof MvpView) {
            p.attachView((V) provider);
        }
        p.onAttach(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Makes the presenter if onAttach did not, in which case it has no view attached.
        if (getPresenter() != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getPresenter() != null) {
            presenter.onViewCreated(view, savedInstanceState);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (getPresenter() != null) {
            presenter.onActivityCreated(savedInstanceState);
        }
    }

    public void onStart() {
        if (getPresenter() != null) {
            presenter.onStart();
        }
    }

    public void onResume() {
        if (getPresenter() != null) {
            presenter.onResume();
        }
    }

    public void onPause() {
        if (getPresenter() != null) {
            presenter.onPause();
        }
    }

    public void onStop() {
        if (getPresenter() != null) {
            presenter.onStop();
        }
    }

    public void onDestroyView() {
        // No getPresenter call here, so teardown never creates a presenter only to destroy it.
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void onDetach() {
        if (presenter != null) {
            // onDetach runs before detachView, so the presenter still has its view during its own
            // teardown.
            presenter.onDetach();
            presenter.detachView();
        }
    }
}
