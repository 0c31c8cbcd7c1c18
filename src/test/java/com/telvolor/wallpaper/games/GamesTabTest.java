package com.telvolor.wallpaper.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.enumtype.GameType;
import com.telvolor.wallpaper.data.model.GameModel;
import com.telvolor.wallpaper.mine.MineTabTest;
import com.telvolor.wallpaper.ui.GamesBrowserActivity;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.widget.gameshowlist.GameRequestListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.AdTestEnv;
import app.lansatix.web.EarnTestEnv;
import app.wallpaper.game.GameListStore;
import standin.server.StandInServer;

/**
 * The Games tab with its "My Games" history, and the browser that shows a game's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GamesTabTest {

    /**
     * Started for each test by setUp and stopped in tearDown; every expected game URL is built
     * from its url().
     */
    private StandInServer server;
    private LansatixActivity main;
    private GameRequestListFragment games;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the screen starts with the server, the remote
        // config and the registered visitor already in place.
        server = MineTabTest.startMainScreenEnv();
        main = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        main.findViewById(R.id.llBtGames).performClick();
        // The fragment is looked up by the activity's games tag only after the tab click, which is
        // what shows the games section.
        games = (GameRequestListFragment) main.getSupportFragmentManager().findFragmentByTag(LansatixActivity.TAG_GAMES);
        // The games load asynchronously, and assertTrue fails the setup if waitFor does not report
        // the adapter's data arriving.
        assertTrue("the server's games arrive", AdTestEnv.waitFor(() -> !games.getAdapter().getData().isEmpty()));
    }

    @After
    public void tearDown() {
        server.stop();
        EarnTestEnv.resetWorkManager();
    }

    /** The list's rows: a title's name or a game's id. */
    private List<String> rows(List<GameModel> data) {
        List<String> rows = new ArrayList<>();
        for (GameModel game : data) {
            // Section titles carry a non-empty tableName and games do not, so the title "For You"
            // stays "For You" and game 3 becomes "3".
            rows.add(game.tableName != null && !game.tableName.isEmpty() ? game.tableName : String.valueOf(game.id));
        }
        return rows;
    }

    /** Taps the game's tile in the server's part of the list. */
    private void play(int id) {
        List<GameModel> data = games.getAdapter().getData();
        int position = -1;
        for (int i = 0; i < data.size() && position < 0; i++) {
            // The first match wins because the loop stops once position leaves -1; the type and
            // empty-title checks keep the tap inside the server's section even when the same id
            // appears elsewhere in the list.
            if (data.get(i).id == id && data.get(i).type == GameType.OTHERGAMES.toValue() && (data.get(i).tableName == null || data.get(i).tableName.isEmpty())) {
                position = i;
            }
        }
        RecyclerView list = games.getRecyclerView();
        // RecyclerView binds only rows in view, so the row is scrolled to and the main looper is
        // given a pass before its view holder is read; without that,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        AdTestEnv.waitFor(() -> true);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cl_game).performClick();
    }

    @Test
    public void theTabListsTheServersGamesAndRecordsAPlayedOneInMyGames() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.llBtGames).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.flGames).getVisibility());
        // Nothing has been played yet, so there are only two server sections: "For You" with games
        // 1 to 4 and "More Games" with game 5.
        assertEquals(Arrays.asList("For You", "1", "2", "3", "4", "More Games", "5"), rows(games.getAdapter().getData()));

        play(2);
        Intent page = MineTabTest.started(GamesBrowserActivity.class);
        // The page's address travels in this intent extra: the server's play page with the tapped
        // game's id as the query.
        assertEquals(server.url() + "/games/play.html?id=2", page.getStringExtra("lansatix_privacy_policy_url_key"));
        // One play creates the history section: a "My Games" title followed by game 2, which the
        // adapter then shows above "For You".
        assertEquals(Arrays.asList("My Games", "2"), rows(GameListStore.getLocalHistoryGameList()));
        assertEquals(Arrays.asList("My Games", "2", "For You"), rows(games.getAdapter().getData()).subList(0, 3));
    }

    @Test
    public void theGamePageLoadsFromTheServerAndTwoBacksLeaveIt() throws Exception {
        play(1);
        // The browser is built from the very intent the tap started, so it sees exactly the extras
        // the app passed.
        GamesBrowserActivity page = Robolectric.buildActivity(GamesBrowserActivity.class,
                MineTabTest.started(GamesBrowserActivity.class)).setup().get();
        // Robolectric's WebView shadow records the last loadUrl call instead of rendering the
        // page.
        String url = shadowOf(page.getMWebViewWrapper().getWebView()).getLastLoadedUrl();
        assertEquals(server.url() + "/games/play.html?id=1", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();

        page.onBackPressed();
        assertFalse("the first back only warns", page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** History keeps the four games played last, latest first; a replayed game moves up, not in twice. */
    @Test
    public void myGamesKeepsTheLatestFourWithoutRepeats() {
        // Playing 1 to 5 in turn leaves the newest four, 5 down to 2, so game 1, the oldest, drops
        // out.
        for (int id = 1; id <= 5; id++) {
            play(id);
        }
        assertEquals(Arrays.asList("My Games", "5", "4", "3", "2"), rows(GameListStore.getLocalHistoryGameList()));
        play(3);
        List<String> history = rows(GameListStore.getLocalHistoryGameList());
        // Replaying 3 moves it to the front while the rest keep their order, 5, 4, 2; the list
        // stays at four entries.
        assertEquals(Arrays.asList("My Games", "3", "5", "4", "2"), history);
        // The adapter's first five rows equal the stored history, which shows the list is rebuilt
        // after each play.
        assertEquals(history, rows(games.getAdapter().getData()).subList(0, 5));
    }

    /** The saved list opens with the games played since it was saved, not the history saved with it. */
    @Test
    public void theSavedListOpensWithTheCurrentMyGames() throws Exception {
        play(1);
        // loadNet saves the list while the history holds only game 1; playing 2 afterwards changes
        // the history but not that saved list.
        games.loadNet(null);
        play(2);
        // loadLocal puts the current history, 2 then 1, ahead of the saved "For You" section.
        assertEquals(Arrays.asList("My Games", "2", "1", "For You"), rows(games.loadLocal()).subList(0, 4));
    }
}
