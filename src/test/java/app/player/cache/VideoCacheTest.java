/*
 * Checks that VideoCache keeps entries of source types 6 and 10 while ordinary entries are dropped
 * least-recently-used first. Lookups use fresh VideoSource objects with the same type and URL and
 * still find the stored entries.
 */
package app.player.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.talnero.siplayer.source.VideoSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCacheTest {

    /**
     * Builds a new VideoSource on every call, so each lookup below uses a distinct object with an
     * equal type and URL.
     */
    private static VideoSource source(int type, String url) {
        VideoSource source = new VideoSource(type);
        source.setUrl(url);
        return source;
    }

    @Test
    public void typesSixAndTenStayThroughFiftyMoreWhileTheLeastRecentlyUsedOtherGoes() {
        VideoCache cache = new VideoCache();
        VideoCache.Entry six = new VideoCache.Entry();
        VideoCache.Entry ten = new VideoCache.Entry();
        VideoCache.Entry plain = new VideoCache.Entry();
        cache.putEntry(source(6, "https://a/6.mp4"), six);
        cache.putEntry(source(0, "https://a/0.mp4"), plain);
        cache.putEntry(source(10, "https://a/10.mp4"), ten);
        assertSame(plain, cache.getEntry(source(0, "https://a/0.mp4")));

        // Puts 50 more type-0 entries after the read above, so the plain entry becomes the least
        // recently used ordinary one.
        for (int i = 0; i < 50; i++) {
            cache.putEntry(source(0, "https://b/" + i), new VideoCache.Entry());
        }

        assertSame(six, cache.getEntry(source(6, "https://a/6.mp4")));
        assertSame(ten, cache.getEntry(source(10, "https://a/10.mp4")));
        assertNull(cache.getEntry(source(0, "https://a/0.mp4")));
        assertNotNull(cache.getEntry(source(0, "https://b/0")));
        // Fifty-three entries went in and 52 remain, so exactly one was dropped: the plain type-0
        // entry.
        assertEquals(52, cache.cache.snapshot().size());
    }
}
