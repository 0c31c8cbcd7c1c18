/*
 * A single lookup that turns a url into a domain IP address string.
 */
package app.player.service.ijk;

public interface IjkNetwork {
    String getDomainIpByUrl(String url);
}
