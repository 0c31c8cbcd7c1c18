/*
 * Sets up Robolectric's media shadows for one URL, then checks that IjkPlayerWrapper reports the
 * rotation and bit rate from that media's metadata after setDataSource. The shadows hold the media
 * info and metadata in static registries keyed by data source, so both are registered before the
 * wrapper is created.
 */
package player.ijk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.video.model.UrlSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IjkPlayerWrapperTest {

    @Test
    public void rotationAndBitRateAreReadFromTheMedia() {
        Application app = RuntimeEnvironment.getApplication();
        // Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
        // can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String url = "https://cdn.example.com/v/portrait.mp4";
        // Built from the same Uri the wrapper will get, so the metadata below is keyed to the
        // source it opens.
        DataSource media = DataSource.toDataSource(app, Uri.parse(url));
        ShadowMediaMetadataRetriever.addMetadata(media, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(media, MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000");

        IjkPlayerWrapper player = new IjkPlayerWrapper(app);
        player.setDataSource(new UrlSource(url));

        assertEquals(90, player.getVideoRotation());
        // The metadata string "1500000" comes back as a long bit rate.
        assertEquals(1500000L, player.getStatus().getBitRate());
    }
}
