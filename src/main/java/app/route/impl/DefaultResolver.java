/*
 * Resolves service implementations by handing the interface and alias to the external router
 * library's service lookup.
 */
package app.route.impl;

import app.route.spi.ServiceLocator;

import com.sankuai.waimai.router.Router;

public final class DefaultResolver implements ServiceLocator {

    public DefaultResolver() {
    }

    @Override
    public <I, T extends I> T create(String alias, Class<I> clazz) {

        if (!isAllowed(clazz)) {
            return null;
        }
        return Router.getService(clazz, alias);
    }

    /**
     * Every class is allowed here, so create returns null only when the library lookup does.
     */
    public <I> boolean isAllowed(Class<I> clazz) {
        return true;
    }
}
