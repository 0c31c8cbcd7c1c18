/*
 * Holds an IjkMediaMuxer made at construction and forwards muxing of an input path into an output
 * path, plus its error text.
 */
package player.ijk;

import tv.danmaku.ijk.media.player.IjkMediaMuxer;

public class IjkMuxerWrapper {
    public IjkMediaMuxer muxer;

    public IjkMuxerWrapper() {
        muxer = new IjkMediaMuxer();
    }

    public int multiMux(String in, String out) {
        // A null muxer field yields status 1 here and a fixed message below.
        if (muxer == null) {
            return 1;
        }
        return muxer.multiMediaMuxer(in, out);
    }

    public String getErrorMessage() {
        if(muxer == null){
            return "create muxer instance failed";
        }
        return muxer.getErrorMsg();
    }
}
