/*
 * Factory creating a BasePlayer2 from no arguments at all.
 */
package app.player.service.web;

import player.core.BasePlayer2;

public interface WebPlayerFactory {

    BasePlayer2 createPlayer();

}
