package lib.core.ui.mvp.view;

/**
 * The view side of a presenter: a screen or fragment its presenter drives.
 */
public interface MvpView {
}
