/*
 * Empty interface with no methods, usable only as a type.
 */
package app.player.service.ijk;

public interface IjkPlaceholder {
}
