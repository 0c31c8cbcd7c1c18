/*
 * Registers a singleton IjkNetwork service, key ijk_network, whose lookup returns an empty string
 * for any URL.
 */
package player.ijk;

import app.player.service.ijk.IjkNetwork;

import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = IjkNetwork.class, key = "ijk_network", singleton = true)
public class IjkDomainResolver implements IjkNetwork {

    @Override
    public String getDomainIpByUrl(String url) {
        return "";
    }
}
