/*
 * Drives IjkPlayerImpl against Robolectric's MediaPlayer shadow to check how an online item is
 * opened and how player errors are reported. RecordingMediaPlayer keeps the URI and headers of the
 * last setDataSource call, so the assertions read what the player actually passed. The first test
 * covers two routes: through the local proxy when PreloadManager has a proxy port, and into a
 * per-key cache directory when the port is 0.
 */
package app.player.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.talnero.siplayer.player.base.PlayerException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Map;

import app.common.AppContext;
import app.media.player.PreloadManager;
import app.media.player.item.OnlineItem;
import app.player.core.Player2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = IjkPlayerImplTest.RecordingMediaPlayer.class)
public class IjkPlayerImplTest {

    /** MediaPlayer's shadow, keeping the URI and headers the player opened. */
    @Implements(MediaPlayer.class)
    public static class RecordingMediaPlayer extends ShadowMediaPlayer {
        /**
         * These fields are static, so each setDataSource call overwrites the previous values, and
         * the values carry over between tests.
         */
        static Uri uri;
        static Map<String, String> headers;

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
            RecordingMediaPlayer.uri = uri;
            RecordingMediaPlayer.headers = headers;
            // Calling the shadow's own setDataSource after recording keeps its normal state
            // handling.
            super.setDataSource(context, uri, headers);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Gives every data source 1000 ms of media and no preparation delay, so the shadow has
        // media info for whichever URL the player opens.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void onlineVideoGoesThroughTheLocalProxyWithItsKeysOrElseIntoItsCacheDir() {
        // proxyPort is a field of the shared PreloadManager instance, so it stays set for later
        // players until it is reset below.
        PreloadManager.getInstance().proxyPort = 18090;
        IjkPlayerImpl player = new IjkPlayerImpl(app);
        player.setStreamInfo(new OnlineItem("https://cdn.example.com/v/a b.mp4", "key-1", "session-1", "item-1"));

        // The URL's path is kept on the proxy address with its space percent-encoded. The original
        // scheme and host move into the Target-Host header.
        assertEquals("http://localhost:18090/v/a%20b.mp4", RecordingMediaPlayer.uri.toString());
        assertEquals("https://cdn.example.com", RecordingMediaPlayer.headers.get("Target-Host"));
        assertEquals("session-1", RecordingMediaPlayer.headers.get("Session-Id"));
        assertEquals("item-1", RecordingMediaPlayer.headers.get("Item-Id"));
        assertEquals("key-1", RecordingMediaPlayer.headers.get("Unique-Key"));

        // With port 0 the player opens without the proxy and gets a cache directory instead.
        PreloadManager.getInstance().proxyPort = 0;
        IjkPlayerImpl cached = new IjkPlayerImpl(app);
        cached.setStreamInfo(new OnlineItem("https://cdn.example.com/v/b.mp4", "key-2", "s", "i"));
        String key = PreloadManager.getInstance().getCacheKey("key-2");
        // The directory is the cache root, then the cache key for key-2, then a trailing slash,
        // and it exists on disk after setStreamInfo.
        assertEquals(PreloadManager.getInstance().getCacheRootDir() + "/" + key + "/", cached.cacheDir);
        assertTrue(new File(cached.cacheDir).isDirectory());
    }

    @Test
    public void ijkErrorsMapToPlayerErrorCodes() {
        IjkPlayerImpl player = new IjkPlayerImpl(app);
        // The same first value maps to different codes depending on the second: -10006 gives 616,
        // 618 or 619 for the three second values here, so both values decide the code.
        assertEquals(616, player.mapErrorCode(-10006, -858797304));
        assertEquals(618, player.mapErrorCode(-10006, -1003));
        assertEquals(619, player.mapErrorCode(-10006, 7));
        assertEquals(613, player.mapErrorCode(-10001, -1003));
        assertEquals(625, player.mapErrorCode(-10001, -1330794744));
        assertEquals(620, player.mapErrorCode(-10001, 7));
        assertEquals(624, player.mapErrorCode(-10005, 0));
        assertEquals(621, player.mapErrorCode(-10002, 0));
        assertEquals(610, player.mapErrorCode(1, -1004));

        // An error the player reports reaches the listener with its code; the state becomes -10.
        PlayerException[] reported = new PlayerException[1];
        // A dynamic proxy implements Player2.PlayerListener. It keeps only the exception passed to
        // onError and returns null for every call.
        player.setListener((Player2.PlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Player2.PlayerListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) {
                        reported[0] = (PlayerException) args[0];
                    }
                    return null;
                }));
        player.setStreamInfo(new OnlineItem("https://cdn.example.com/c.mp4", "k", "s", "i"));
        // Invokes the error callback directly, passing the player field the callback belongs to.
        player.new ErrorListener().onError(player.player, -10006, -825242872);
        // Runs the main looper's pending work before checking what the listener received.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(615, reported[0].getCode());
        assertEquals("Response code", reported[0].getMessage());
        assertEquals(-10, player.getState());
    }
}
