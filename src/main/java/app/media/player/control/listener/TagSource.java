/*
 * Lets a PlayerController supply its tags as a list of strings.
 */
package app.media.player.control.listener;

import app.player.PlayerController;

import java.util.List;

public interface TagSource extends PlayerController {
    List<String> getTags();
}
