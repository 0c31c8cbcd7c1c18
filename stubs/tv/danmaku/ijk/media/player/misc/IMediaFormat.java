// Stand-in for ijkplayer's IMediaFormat (tv.danmaku.ijk.media:ijkplayer-java): a track's format.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    /** The integer value of key, 0 when the format has none. */
    int getInteger(String key);
}
