/*
 * Interface with an empty body, declaring no methods at all.
 */
package app.player.service.ijk;

public interface IjkSetting {
    
}
