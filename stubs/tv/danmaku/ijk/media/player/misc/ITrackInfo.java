// Stand-in for ijkplayer's ITrackInfo (tv.danmaku.ijk.media:ijkplayer-java): one track of a stream.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;
    int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
    int MEDIA_TRACK_TYPE_SUBTITLE = 4;

    IMediaFormat getFormat();

    String getLanguage();

    int getTrackType();

    /** "TYPE, codec, details", e.g. "VIDEO, video/avc, 1280x720". */
    String getInfoInline();
}
