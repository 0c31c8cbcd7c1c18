/*
 * Builds the player backend for a Parameters.PlayerType: IjkPlayerImpl is constructed directly,
 * while the LEB WebRTC player is looked up by class name at runtime, so its class is only needed
 * on the classpath when that type is requested.
 */
package app.player.core;

import android.content.Context;

import app.player.ijk.IjkPlayerImpl;

import com.multimedia.player.Parameters;

import java.lang.reflect.Constructor;

public class PlayerFactory {
    public static PlayerBase createLebWebRtcPlayer(Context context) {
        try {
            Class clz = Class.forName("com.multimedia.rtcplayer.leb.LebWebRtcPlayer");
            Constructor ctor = clz.getConstructor(Context.class);
            return (PlayerBase) ctor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PlayerBase createPlayer(Context context, Parameters.PlayerType type) throws IllegalStateException {
        if (type == Parameters.PlayerType.IJKPLAYER) {
            return new IjkPlayerImpl(context);
        } else if (type == Parameters.PlayerType.LEB_WEBRTC_PLAYER) {
            PlayerBase player = createLebWebRtcPlayer(context);
            if(player != null)
                return player;
            else
                throw new IllegalStateException("create LebWebRtcPlayer failed, please implement com.multimedia.qzplayer-rtcplayer");
        } else {
            // Any other type, null included, falls back to IjkPlayerImpl.
            return new IjkPlayerImpl(context);
        }
    }
}
