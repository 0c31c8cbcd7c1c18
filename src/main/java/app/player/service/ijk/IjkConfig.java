/*
 * Supplies a decoder mode number and a yes/no availability flag.
 */
package app.player.service.ijk;

public interface IjkConfig {
    int getIjkDecoderMode();
    boolean canUseIjk();
}
