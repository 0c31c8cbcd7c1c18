/*
 * Empty interface that declares no methods and is used only as a type.
 */
package app.player.service.ijk;

public interface IjkFeature {
}
