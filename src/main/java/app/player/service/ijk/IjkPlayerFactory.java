/*
 * Factory building a BasePlayer2 from an Android Context, one per call.
 */
package app.player.service.ijk;

import android.content.Context;

import player.core.BasePlayer2;

public interface IjkPlayerFactory {

    BasePlayer2 generatePlayer(Context context);

}
