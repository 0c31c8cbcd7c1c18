// Stand-in for ijkplayer's IjkTrackInfo (tv.danmaku.ijk.media:ijkplayer-java): built here from
// android.media.MediaPlayer's track info, whose type numbers are the same as ijk's.
package tv.danmaku.ijk.media.player.misc;

import android.media.MediaFormat;
import android.media.MediaPlayer;

public class IjkTrackInfo implements ITrackInfo {
    private final int mTrackType;
    private final String mLanguage;
    private final MediaFormat mFormat;

    /**
     * Built here from Android's MediaPlayer.TrackInfo, whereas ijkplayer's own class takes the
     * stream metadata its native player reports.
     */
    public IjkTrackInfo(MediaPlayer.TrackInfo info) {
        mTrackType = info.getTrackType();
        mLanguage = info.getLanguage();
        mFormat = info.getFormat();
    }

    @Override
    public IMediaFormat getFormat() {
        return new IMediaFormat() {
            @Override
            public int getInteger(String key) {
                return mFormat != null && mFormat.containsKey(key) ? mFormat.getInteger(key) : 0;
            }
        };
    }

    @Override
    public String getLanguage() {
        return mLanguage == null || mLanguage.isEmpty() ? "und" : mLanguage;
    }

    @Override
    public int getTrackType() {
        return mTrackType;
    }

    @Override
    public String getInfoInline() {
        StringBuilder out = new StringBuilder();
        switch (mTrackType) {
            case MEDIA_TRACK_TYPE_VIDEO:
                out.append("VIDEO");
                break;
            case MEDIA_TRACK_TYPE_AUDIO:
                out.append("AUDIO");
                break;
            case MEDIA_TRACK_TYPE_TIMEDTEXT:
                out.append("TIMEDTEXT");
                break;
            case MEDIA_TRACK_TYPE_SUBTITLE:
                out.append("SUBTITLE");
                break;
            default:
                out.append("UNKNOWN");
                break;
        }
        // This stub gives the MIME type, where ijkplayer gives a short codec name and also adds
        // the bitrate.
        out.append(", ").append(mFormat != null && mFormat.containsKey(MediaFormat.KEY_MIME)
                ? mFormat.getString(MediaFormat.KEY_MIME) : "N/A");
        if (mTrackType == MEDIA_TRACK_TYPE_VIDEO) {
            IMediaFormat format = getFormat();
            out.append(", ").append(format.getInteger(MediaFormat.KEY_WIDTH)).append('x')
                    .append(format.getInteger(MediaFormat.KEY_HEIGHT));
        } else if (mTrackType == MEDIA_TRACK_TYPE_AUDIO) {
            out.append(", ").append(getFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE)).append(" Hz");
        }
        return out.toString();
    }
}
