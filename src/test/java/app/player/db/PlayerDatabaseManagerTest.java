/*
 * Saves a playback position for a URL through PlayerDatabaseManager and reads it back. A second
 * save for the same URL must replace the first, and an unknown URL reads as -1. Reads run on a
 * single worker thread and are retried, because saveRecord is not waited on.
 */
package app.player.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.talnero.siplayer.database.PlayerRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.common.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerDatabaseManagerTest {

    @Test
    public void savedPositionReadsBackAndASecondSaveReplacesItAndUnknownUrlGivesMinusOne() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        PlayerDatabaseManager manager = PlayerDatabaseManager.getInstance();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        String url = "https://cdn.example.com/v/1.mp4";
        Callable<Integer> read = () -> manager.getRecordDuration(url);
        for (int position : new int[]{4321, 8765}) {
            manager.saveRecord(new PlayerRecord(url, position));
            // Polls for up to 5 s, re-reading every 20 ms. For the second position, 8765, the loop
            // ends early only once that value has replaced 4321.
            long deadline = System.currentTimeMillis() + 5000;
            int duration = worker.submit(read).get();
            while (duration != position && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                duration = worker.submit(read).get();
            }
            assertEquals(position, duration);
        }
        assertEquals(-1, (int) worker.submit(() -> manager.getRecordDuration("https://other/2.mp4")).get());
        // Shutting down lets the worker thread end before the test returns.
        worker.shutdown();
        worker.awaitTermination(1, TimeUnit.SECONDS);
    }
}
