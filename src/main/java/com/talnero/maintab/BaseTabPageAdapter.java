/*
 * Keeps its own copy of the channel list and feeds it to CustomFragmentStateAdapter. getFragment
 * delegates to the subclass's getItem, and getTag names each page by its channel id, falling back
 * to its position. After resetNavis, notifyDataSetChanged makes the pager call getItemPosition,
 * which matches each kept page's tag against the new list.
 */
package com.talnero.maintab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talnero.entity.NaviEntity;
import com.talnero.widget.slide.CustomFragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tab's channels, one fragment per channel, kept by channel id (so a page keeps its
 * state when channels move). {@link #resetNavis} replaces the channels; with forceUpdate every page
 * is built again.
 */
public abstract class BaseTabPageAdapter extends CustomFragmentStateAdapter {

    /**
     * Filled by copying elements, so later adds or removes on the caller's list do not reach the
     * adapter.
     */
    private final List<NaviEntity> mNavis = new ArrayList<>();
    /** The channel to select after the last resetNavis. */
    public int mSelectedIndex = -1;
    /** true after a resetNavis that asked to rebuild every page. */
    public boolean mForceUpdate;

    public BaseTabPageAdapter(FragmentManager fm, List<NaviEntity> channels) {
        super(fm);
        if (channels != null) {
            mNavis.addAll(channels);
        }
    }

    public abstract Fragment getItem(int position);

    @Override
    public Fragment getFragment(int position) {
        return getItem(position);
    }

    @Override
    public String getTag(int position) {
        NaviEntity entity = getItemData(position);
        // A channel with no id is tagged by its position, so its page identity follows the
        // position rather than the channel.
        return entity != null && entity.getId() != null ? entity.getId() : String.valueOf(position);
    }

    @Override
    public int getCount() {
        return mNavis.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NaviEntity entity = getItemData(position);
        return entity == null ? null : entity.getName();
    }

    public List<NaviEntity> getChannels() {
        return mNavis;
    }

    public NaviEntity getItemData(int position) {
        // Positions out of range give null instead of throwing; getTag and getPageTitle rely on
        // this.
        return position >= 0 && position < mNavis.size() ? mNavis.get(position) : null;
    }

    /**
     * The position of the channel with that id, or -1.
     */
    public int getPosition(String channelId) {
        for (int i = 0; i < mNavis.size(); i++) {
            String id = mNavis.get(i).getId();
            // Channels without an id are never matched, and a null channelId gives -1.
            if (id != null && id.equals(channelId)) {
                return i;
            }
        }
        return -1;
    }

    public void resetNavis(List<NaviEntity> navis, int selectedIndex, boolean forceUpdate) {
        mNavis.clear();
        if (navis != null) {
            mNavis.addAll(navis);
        }
        mSelectedIndex = selectedIndex;
        mForceUpdate = forceUpdate;
        // Makes the pager ask getItemPosition about each page it holds, using the new list and
        // flag.
        notifyDataSetChanged();
    }

    /**
     * A page stays where its channel now is; a page whose channel is gone, or every page after a
     * forced reset, is built again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // The flag is public and only resetNavis here changes it, so later data-set changes also
        // rebuild every page until a reset without force.
        if (mForceUpdate || !(object instanceof FragmentItem)) {
            return POSITION_NONE;
        }
        String tag = ((FragmentItem) object).tag;
        for (int i = 0; i < mNavis.size(); i++) {
            // A page tagged "b" that moves from index 2 to 0 reports 0 and keeps its fragment.
            if (getTag(i).equals(tag)) {
                return i;
            }
        }
        return POSITION_NONE;
    }
}
