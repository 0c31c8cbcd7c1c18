package com.telvolor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.framework_login.account.AccountManager;
import com.talnero.base.holder.BaseFooterHolder;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.LansatixPageFragment;
import com.telvolor.wallpaper.ui.WallpaperPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ad.action.AdSdkTestEnv;
import app.wallpaper.WallpaperPreviewHelper;

/**
 * The wallpaper feed tab of the main screen on the stand-in wallpaper server
 * (stubs/standin/server/wallpaper.json: 24 wallpapers, all under label 0).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTabTest {

    private static final int ALL = 24;

    @Before
    public void setUp() throws Exception {
        StartHarness.pointHostSettingAtServer();
        StartHarness.startApplication();
        AccountManager.clear();
        // The device is on Wi-Fi (Robolectric's network reports no capabilities of its own).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @Test
    public void feedListsTheServersWallpapersPagesOnAndOpensThePreview() throws Exception {
        LansatixActivity activity = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        LansatixPageFragment feed = waitForFeed(activity, 1);
        // The start's token gives the device a user; once it has, the user signs out and pulls.
        assertTrue(AdSdkTestEnv.waitFor(() -> !AccountManager.getUserId().isEmpty()));
        AccountManager.clear();
        pullToRefresh(feed);

        // No user: the paged list, hot first, 18 a page.
        List<LansatixModel.Source> first = wallpapers(feed);
        assertEquals(18, first.size());
        assertOrdered(first, true);
        assertTrue(first.get(0).getSrc().getThumbnail().getUrl().startsWith(StartHarness.server().url()));

        List<LansatixModel.Source> all = scrollToEnd(feed);
        assertEquals(ALL, new HashSet<>(ids(all)).size());
        assertEquals(BaseFooterHolder.STATE_NO_MORE, feed.getAdapter().getFooterState());

        LansatixModel.Source tapped = all.get(20);
        RecyclerView list = feed.getRecyclerView();
        int position = feed.getAdapter().getData().indexOf(tapped);
        list.scrollToPosition(position);
        StartHarness.idle(200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("0", preview.getStringExtra("wallpaper_label"));
        int purePosition = preview.getIntExtra("purePosition", -1);
        assertEquals(tapped.getId(), WallpaperPreviewHelper.sources.get(purePosition).getId());
    }

    @Test
    public void sortChosenInThePopupReloadsSortedAndPagesOnWithoutRepeats() throws Exception {
        // A user's first page is the server's recommendation; a chosen sort leaves it for the list.
        AccountManager.setUserId("feed-sort-user");
        LansatixActivity activity = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        LansatixPageFragment feed = waitForFeed(activity, 1);
        assertEquals(11, wallpapers(feed).size());

        TextView sortLabel = feed.getRecyclerView().findViewById(R.id.tvSortType);
        sortLabel.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sorts = popup.getContentView().findViewById(R.id.rcl_pop_sort_view);
        sorts.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        sorts.layout(0, 0, 400, 400);
        sorts.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartHarness.idle(300);
        waitForFeed(activity, 1);

        List<LansatixModel.Source> newest = wallpapers(feed);
        assertEquals(18, newest.size());
        assertOrdered(newest, false);
        assertEquals("Newest", ((TextView) feed.getRecyclerView().findViewById(R.id.tvSortType)).getText().toString());

        List<LansatixModel.Source> all = scrollToEnd(feed);
        assertEquals(ALL, new HashSet<>(ids(all)).size());
        assertOrdered(all, false);
        for (int i = 0; i < all.size(); i++) {
            assertEquals("the preview's index of row " + i, i, all.get(i).getPurePosition());
        }
    }

    @Test
    public void firstPageIsShownFromTheCacheWhenTheServerIsDown() throws Exception {
        ActivityController<LansatixActivity> first = Robolectric.buildActivity(LansatixActivity.class).setup();
        List<Integer> shown = ids(wallpapers(waitForFeed(first.get(), 1)));
        first.pause().stop().destroy();

        StartHarness.stopServer();
        try {
            LansatixActivity again = Robolectric.buildActivity(LansatixActivity.class).setup().get();
            StartHarness.idle(1500);
            LansatixPageFragment feed = waitForFeed(again, 1);
            assertEquals(shown, ids(wallpapers(feed)));
            assertEquals(View.GONE, feed.getView().findViewById(com.talnero.frame.R.id.request_list_error_container).getVisibility());
        } finally {
            StartHarness.server();
        }
    }

    @Test
    public void aPullToRefreshThatFailsLeavesTheListPagingOn() throws Exception {
        LansatixPageFragment feed = waitForFeed(Robolectric.buildActivity(LansatixActivity.class).setup().get(), 1);
        StartHarness.stopServer();
        try {
            // The user pulls the list down while the server is down.
            pullToRefresh(feed);
        } finally {
            StartHarness.server();
        }
        assertEquals(ALL, new HashSet<>(ids(scrollToEnd(feed))).size());
    }

    /** The user scrolls the list to its top and pulls it down. */
    private static void pullToRefresh(LansatixPageFragment feed) throws Exception {
        feed.getRecyclerView().scrollToPosition(0);
        StartHarness.idle(200);
        View pull = feed.getRefreshLayout();
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        StartHarness.idle(1500);
    }

    /** The shown feed page once it holds at least that many wallpapers. */
    private static LansatixPageFragment waitForFeed(LansatixActivity activity, int atLeast) throws Exception {
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; StartHarness.idle(100)) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LansatixPageFragment && f.isResumed()
                        && wallpapers((LansatixPageFragment) f).size() >= atLeast) {
                    return (LansatixPageFragment) f;
                }
            }
        }
        throw new AssertionError("the feed showed no wallpapers");
    }

    /** Scrolls down until the list has no next page; answers all its wallpaper rows. */
    private static List<LansatixModel.Source> scrollToEnd(LansatixPageFragment feed) throws Exception {
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end
                && feed.getAdapter().getFooterState() != BaseFooterHolder.STATE_NO_MORE; StartHarness.idle(200)) {
            feed.getRecyclerView().scrollBy(0, 5000);
        }
        return wallpapers(feed);
    }

    private static List<LansatixModel.Source> wallpapers(LansatixPageFragment feed) {
        List<LansatixModel.Source> rows = new ArrayList<>();
        if (feed.getAdapter() != null) {
            for (LansatixModel.Source source : feed.getAdapter().getData()) {
                if (source.getItemType() == 0) {
                    rows.add(source);
                }
            }
        }
        return rows;
    }

    private static List<Integer> ids(List<LansatixModel.Source> rows) {
        List<Integer> ids = new ArrayList<>();
        for (LansatixModel.Source source : rows) {
            ids.add(source.getId());
        }
        return ids;
    }

    /** Hot: downloads, newest: createTime, highest first. */
    private static void assertOrdered(List<LansatixModel.Source> rows, boolean hot) {
        for (int i = 1; i < rows.size(); i++) {
            LansatixModel.Source a = rows.get(i - 1);
            LansatixModel.Source b = rows.get(i);
            assertNotNull(b.getCreateTime());
            assertTrue("row " + i + " out of order", hot ? a.getDownloads() >= b.getDownloads()
                    : a.getCreateTime().compareTo(b.getCreateTime()) >= 0);
        }
    }
}
