/*
 * Inflates the layout a subclass names and turns the pager's setUserVisibleHint calls into a
 * callback that fires only on a change; onEvent lets the main screen offer events, which a tab
 * ignores unless it overrides the method.
 */
package com.talnero.maintab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talnero.base.event.IEventData;

/**
 * Base of a main-screen tab: shows {@link #getContentViewLayout()}, tells subclasses when it turns
 * visible to the user (as a page of a pager) and takes the events the main screen passes to its
 * tabs.
 */
public abstract class BaseTabFragment extends Fragment {

    public abstract int getContentViewLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container is used only for layout params and the fragment
        // manager adds the view itself.
        return inflater.inflate(getContentViewLayout(), container, false);
    }

    public boolean isViewCreated() {
        // False before onCreateView and after the view is destroyed.
        return getView() != null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super updates the hint, so repeated calls with the same value do not
        // fire the callback.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            onUserVisibleHintChanged(isVisibleToUser);
        }
    }

    /**
     * The tab became visible to the user, or stopped being so.
     */
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
    }

    /**
     * An event passed to the tab.
     *
     * @return true when the tab handled it
     */
    public boolean onEvent(int type, IEventData data) {
        return false;
    }
}
