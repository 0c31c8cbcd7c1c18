// Stand-in for the ijkplayer fork's IjkMediaMuxer (native remuxer of the vendor's ijkplayer build),
// which can't load here. android.media.MediaExtractor and MediaMuxer do the same work: every track
// of the input is copied, without re-encoding, into an MP4 output. 0 means success; on failure
// getErrorMsg tells why.
package tv.danmaku.ijk.media.player;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public class IjkMediaMuxer {
    private static final int BUFFER_SIZE = 1024 * 1024;

    private String mErrorMsg;

    public int multiMediaMuxer(String inPath, String outPath) {
        mErrorMsg = null;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inPath);
            int trackCount = extractor.getTrackCount();
            if (trackCount == 0) {
                mErrorMsg = "no track in " + inPath;
                return -1;
            }
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outTracks = new int[trackCount];
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return 0;
        } catch (Exception e) {
            mErrorMsg = e.toString();
            return -2;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignore) {
                    // release after a failed start throws; the muxer is gone either way
                }
            }
        }
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
