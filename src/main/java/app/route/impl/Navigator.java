/*
 * Front door of the routing layer: a singleton that initializes the external router library once
 * and registers modules in the background. It forwards parsing, navigation and service lookup to
 * its DefaultRouter and DefaultResolver. init installs the library's root handler, which the
 * library's navigation and service lookup work through.
 */
package app.route.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.activity.ActivityCreateListener;
import app.route.ModuleManager;
import app.route.callback.NavigationCallback;
import app.route.callback.ResultCallback;
import app.route.request.Request;
import app.route.spi.Router;
import app.route.spi.ServiceLocator;

import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import java.util.HashMap;

public class Navigator {

    public static volatile boolean initialized;
    public static volatile Navigator instance;
    public HashMap<String, ResultCallback> callbacks;
    public DefaultRootUriHandler cache;
    public Router router;
    public ServiceLocator resolver;

    public Navigator() {
        callbacks = new HashMap<>();
        callbacks.clear();
        router = new DefaultRouter();
        resolver = new DefaultResolver();
    }

    public static Navigator getInstance() {

        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null) {
                    instance = new Navigator();
                }
            }
        }
        return instance;
    }

    /**
     * 注册所有模块到 module 管理器
     */
    public void registerModules() {
        // Every class the library lists for ActivityCreateListener is handed to ModuleManager,
        // which instantiates it and calls its onCreate; names it has already loaded are skipped
        // there.
        for (Class clazz : com.sankuai.waimai.router.Router.getAllServiceClasses(ActivityCreateListener.class)) {
            ModuleManager.getInstance().loadModule(clazz.getName());
        }
    }

    public Request parse(Uri uri) {
        return router.parse(uri);
    }

    @Nullable
    public <I, T extends I> T create(String alias, Class<I> clazz) {

        return resolver.create(alias, clazz);
    }

    @SuppressLint("StaticFieldLeak")
    public void init(Context context) {
        // Only the first call does any work; later calls return at once, even when they pass
        // another context.
        if (initialized) {
            return;
        }

        initialized = true;
        cache = new DefaultRootUriHandler(context);
        com.sankuai.waimai.router.Router.init(cache);

        // The library's lazy initialization and module registration run off the main thread, so
        // init returns before the modules' onCreate has been called.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {

                com.sankuai.waimai.router.Router.lazyInit();
                registerModules();
                return null;
            }
        }.execute();
    }

    public boolean navigate(Context context, Request request, NavigationCallback callback) {
        // Records the calling context's class name under class_pre in the request extras before
        // routing, overwriting any earlier value.
        request.addExtra("class_pre", context.getClass().getName());
        return router.route(context, request, callback);
    }

    public void addCallback(String className,ResultCallback listener) {
        // Empty class names are ignored; a second listener for the same name replaces the first.
        if(!TextUtils.isEmpty(className)){
            callbacks.put(className,listener);
        }

    }
}
