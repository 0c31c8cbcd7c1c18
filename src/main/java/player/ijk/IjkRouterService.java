/*
 * Registers a singleton IjkConfig service under key ijk_config that forwards initialization, the
 * enable check and the decoder mode to the IjkManager instance.
 */
package player.ijk;

import app.player.service.ijk.IjkConfig;

import com.sankuai.waimai.router.annotation.RouterService;

/**
 * ijk 配置具体实现
 */
@RouterService(interfaces = IjkConfig.class, key = "ijk_config", singleton = true)
public class IjkRouterService implements IjkConfig {
    public void init() {
        IjkManager.getInstance().init();
    }

    @Override
    public boolean canUseIjk() {
        return IjkManager.getInstance().isEnabled();
    }

    @Override
    public int getIjkDecoderMode() {
        return IjkManager.getInstance().getDecoderMode();
    }
}
