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
    public void savedRecordIsReadBackByUrlAndUnknownUrlGivesMinusOne() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        PlayerDatabaseManager manager = PlayerDatabaseManager.getInstance();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        String url = "https://cdn.example.com/v/1.mp4";
        // saveRecord updates a stored record; the row is stored first.
        worker.submit(() -> manager.database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO tb_record (url, duration) VALUES (?, ?)", new Object[]{url, 0})).get();

        manager.saveRecord(new PlayerRecord(url, 4321));

        Callable<Integer> read = () -> manager.getRecordDuration(url);
        long deadline = System.currentTimeMillis() + 5000;
        int duration = worker.submit(read).get();
        while (duration != 4321 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            duration = worker.submit(read).get();
        }
        assertEquals(4321, duration);
        assertEquals(-1, (int) worker.submit(() -> manager.getRecordDuration("https://other/2.mp4")).get());
        worker.shutdown();
        worker.awaitTermination(1, TimeUnit.SECONDS);
    }
}
