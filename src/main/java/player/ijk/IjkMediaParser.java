/*
 * Wraps a MediaMetadataRetriever for metadata lookups on one file, and offers a static key frame
 * finder built on MediaExtractor. The instance flow is setDataSource, then any number of
 * extractMetadata calls, then release. getPositionAt needs no instance: it opens and releases its
 * own extractor on each call.
 */
package player.ijk;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import app.player.service.ijk.IjkFeature;

/**
 * Reads a media file's metadata (MediaMetadataRetriever METADATA_KEY_* values) and the positions
 * of its key frames.
 */
public class IjkMediaParser implements IjkFeature {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    /**
     * The value of a METADATA_KEY_* key, null when the file has none.
     */
    public String extractMetadata(int type) {
        return retriever.extractMetadata(type);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignore) {
            // already released
        }
    }

    /**
     * The time (ms) of the video key frame found from timeMs with the MediaExtractor seek mode
     * type (SEEK_TO_PREVIOUS_SYNC, SEEK_TO_NEXT_SYNC, SEEK_TO_CLOSEST_SYNC); a preview always takes
     * the closest key frame. -1 when the file has no video or can't be read.
     */
    public static long getPositionAt(String path, int type, int timeMs, boolean preview) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            // Only the first track whose MIME type starts with "video/" is used; an audio-only
            // file falls through to -1.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    // MediaExtractor works in microseconds: timeMs 1500 becomes 1500000, and the
                    // long literal keeps large times from overflowing int.
                    extractor.seekTo(timeMs * 1000L, preview ? MediaExtractor.SEEK_TO_CLOSEST_SYNC : type);
                    long sampleTimeUs = extractor.getSampleTime();
                    // getSampleTime is negative when no sample follows the seek; otherwise
                    // microseconds are truncated to ms, e.g. 2002999 gives 2002.
                    return sampleTimeUs < 0 ? -1L : sampleTimeUs / 1000L;
                }
            }
            return -1L;
        } catch (Exception e) {
            return -1L;
        } finally {
            // Runs on every path, including the return from inside the loop and the catch.
            extractor.release();
        }
    }
}
