/*
 * Tests BaseMainTabFragment's channel tabs through Tabs, a subclass whose channel list and load
 * failure are driven by static fields. The test adds the fragment and polls, idling the main
 * looper, until the pager adapter exists. It then changes the channel list and broadcasts
 * "home_channel_changed" through ListenerManager, checking that the pages are rebuilt from the new
 * list. A last broadcast with the load throwing must leave the existing tabs in place.
 */
package com.talnero.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talnero.entity.NaviEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.AppContext;
import app.navi.LanguageResult;
import shared.core.utils.listener.ListenerManager;

/** The channel tabs open on the default channel and, after a channel change, build pages of the new channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabChannelsTest {

    public static class Tabs extends BaseMainTabFragment {
        /**
         * The fields are static so the test can swap the list between loads. volatile makes the
         * writes visible to whatever thread runs loadChannelListImpl.
         */
        static volatile List<NaviEntity> channels;
        static volatile boolean offline;

        @Override public List<NaviEntity> loadChannelListImpl() {
            // Throwing here makes a channel reload fail.
            if (offline) throw new IllegalStateException("no network");
            return channels;
        }
        @Override public Fragment getFragmentItem(int position, NaviEntity item, Bundle bundle) {
            // The channel id goes into the page arguments, so the test can tell which channel a
            // built page belongs to.
            bundle.putString("channel", item.getId());
            Fragment page = new Fragment();
            page.setArguments(bundle);
            return page;
        }
        @Override public String getStatsPrefix() { return "home"; }
        @Override public String getStatsPage() { return "home"; }
        @Override public String getTabId() { return "home"; }
    }

    /**
     * Polls up to 200 times, 10 ms apart (about 2 s). Each round idles the main looper so results
     * posted from a load are applied. On timeout it returns silently and the following assertions
     * fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensOnTheDefaultChannelAndRebuildsPagesAfterAChange() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContext.init(activity.getApplication());
        // Of these three entities only "new" has its last constructor argument true, and the pager
        // opens on it at index 1.
        Tabs.channels = Arrays.asList(new NaviEntity("hot", "Hot", true, false),
                new NaviEntity("new", "New", true, true), new NaviEntity("top", "Top", true, false));
        Tabs tabs = new Tabs();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        waitFor(() -> tabs.getAdapter() != null);
        ViewPager pager = tabs.mViewPagerForSlider;
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("the default channel", 1, pager.getCurrentItem());

        Tabs.channels = Arrays.asList(new NaviEntity("music", "Music", true, false),
                new NaviEntity("top", "Top", true, false));
        // Broadcasting the change makes the fragment reload its channels from the new two-entry
        // list.
        ListenerManager.getInstance().notifyChange("home_channel_changed", new LanguageResult());
        waitFor(() -> tabs.getAdapter().getCount() == 2);
        Fragment page = tabs.getAdapter().getFragment(0);
        assertNotNull(page.getArguments());
        assertEquals("page of the new channel list", "music", page.getArguments().getString("channel"));

        // A change whose channel load fails keeps the tabs.
        Tabs.offline = true;
        ListenerManager.getInstance().notifyChange("home_channel_changed", new LanguageResult());
        // No state changes on a failed load, so there is nothing to poll: the test sleeps a fixed
        // 200 ms, then drains the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Tabs.offline = false;
        // The count is still 2, from the previous successful load.
        assertEquals(2, tabs.getAdapter().getCount());
    }
}
