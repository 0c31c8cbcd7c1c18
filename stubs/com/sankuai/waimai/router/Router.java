// Stand-in for WMRouter (com.sankuai.waimai.router, io.github.meituan-dianping:router), which
// Maven Central does not serve: the entry point. init takes the root URI handler that startUri
// passes requests to; getService / getAllServiceClasses read the ServiceLoader registry.
package com.sankuai.waimai.router;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.List;

public class Router {

    private static volatile RootUriHandler sRootHandler;

    public static void init(@NonNull RootUriHandler rootUriHandler) {
        sRootHandler = rootUriHandler;
    }

    /** Loads the service registrations now rather than at the first lookup. */
    public static void lazyInit() {
        ServiceLoader.lazyInit();
    }

    public static RootUriHandler getRootHandler() {
        RootUriHandler root = sRootHandler;
        if (root == null) {
            throw new IllegalStateException("Router.init has not been called");
        }
        return root;
    }

    public static void startUri(UriRequest request) {
        getRootHandler().startUri(request);
    }

    /** The implementation of clazz registered under key, or null when none is. */
    public static <I, T extends I> T getService(Class<I> clazz, String key) {
        ServiceLoader.lazyInit();
        return ServiceLoader.load(clazz).get(key);
    }

    public static <I, T extends I> List<Class<T>> getAllServiceClasses(Class<I> clazz) {
        ServiceLoader.lazyInit();
        return ServiceLoader.load(clazz).<T>getAllClasses();
    }
}
