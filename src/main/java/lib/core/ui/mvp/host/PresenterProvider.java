/*
 * Lets a lifecycle proxy ask its host to build the presenter lazily, then fetch it.
 */
package lib.core.ui.mvp.host;

/**
 * A host that makes its presenter (on first need) and gives it out.
 *
 * @param <P> the presenter type
 */
public interface PresenterProvider<P> {

    /**
     * Makes the host's presenter; called once, when the presenter is first needed and none was set.
     */
    P onPresenterCreate();

    P getPresenter();
}
