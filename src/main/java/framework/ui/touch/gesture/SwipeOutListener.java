/*
 * Two edge callbacks, one for each end of a pager's page range.
 */
package framework.ui.touch.gesture;

/**
 * Told when the user drags a pager past its first or last page.
 */
public interface SwipeOutListener {

    void onSwipeOutAtStart();

    void onSwipeOutAtEnd();
}
