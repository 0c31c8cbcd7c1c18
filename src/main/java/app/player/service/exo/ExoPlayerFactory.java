/*
 * Factory that builds a BasePlayer2 from an Android Context.
 */
package app.player.service.exo;

import android.content.Context;

import player.core.BasePlayer2;

public interface ExoPlayerFactory {

    BasePlayer2 generatePlayer(Context context);

}
