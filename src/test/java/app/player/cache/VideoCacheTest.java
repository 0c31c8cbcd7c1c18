package app.player.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talnero.siplayer.source.VideoSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCacheTest {

    static class Entry extends VideoCache.Entry {
        boolean keepAlive;

        @Override
        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }
    }

    private static VideoSource source(int type, String url) {
        VideoSource source = new VideoSource(type);
        source.setUrl(url);
        return source;
    }

    @Test
    public void typesSixAndTenAreKeptAliveAndTheLeastRecentlyUsedOfFiftyOneGoes() {
        VideoCache cache = new VideoCache();
        Entry live = new Entry();
        Entry ten = new Entry();
        Entry plain = new Entry();
        cache.putEntry(source(6, "https://a/6.mp4"), live);
        cache.putEntry(source(10, "https://a/10.mp4"), ten);
        cache.putEntry(source(0, "https://a/0.mp4"), plain);
        assertTrue(live.keepAlive);
        assertTrue(ten.keepAlive);
        assertFalse(plain.keepAlive);
        assertSame(plain, cache.getEntry(source(0, "https://a/0.mp4")));

        for (int i = 0; i < 47; i++) {
            cache.putEntry(source(0, "https://b/" + i), new Entry());
        }
        cache.getEntry(source(6, "https://a/6.mp4"));
        cache.putEntry(source(0, "https://b/last"), new Entry());

        assertEquals(50, cache.cache.size());
        assertNull(cache.getEntry(source(10, "https://a/10.mp4")));
        assertSame(live, cache.getEntry(source(6, "https://a/6.mp4")));
    }
}
