/*
 * init registers three Ijk implementation classes with WMRouter's ServiceLoader, each under an
 * interface and a key. It is static and holds no state of its own.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.service.ServiceLoader;

import app.player.service.ijk.IjkConfig;
import app.player.service.ijk.IjkNetwork;
import app.player.service.ijk.IjkSetting;
import player.ijk.IjkDomainResolver;
import player.ijk.IjkMediaService;
import player.ijk.IjkRouterService;

/**
 * What WMRouter's build plugin generates from the app's @RouterService annotations (the plugin does
 * not run in this build): one registration per annotated class, with the annotation's interfaces,
 * key and singleton flag. ServiceLoader.lazyInit runs init once, before the first lookup.
 */
public class ServiceLoaderInit {
    public static void init() {
        // Each call pairs an interface and a key with an implementation class; the last argument
        // is the singleton flag, true for the first two entries and false for IjkMediaService.
        ServiceLoader.put(IjkConfig.class, "ijk_config", IjkRouterService.class, true);
        ServiceLoader.put(IjkNetwork.class, "ijk_network", IjkDomainResolver.class, true);
        ServiceLoader.put(IjkSetting.class, "", IjkMediaService.class, false);
    }
}
