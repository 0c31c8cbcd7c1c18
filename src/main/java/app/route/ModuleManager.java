/*
 * Loads feature modules by class name through reflection, creating each one, calling its onCreate
 * and keeping it in the public modules map under its class name so that repeat loads are skipped.
 * A double-checked singleton gives all callers one shared registry.
 */
package app.route;

import android.text.TextUtils;

import app.activity.ActivityCreateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager {
    public static volatile ModuleManager instance;
    private List<String> loadedModuleNames = new ArrayList<>();
    private List<Class> loadedModuleInterfaces = new ArrayList<>();
    public Map<String, ActivityCreateListener> modules = new HashMap<>();

    public ModuleManager() {

    }

    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empty names and names already in modules are ignored. The module goes into the map only
     * after onCreate returns, so a class that fails to load, instantiate or start is not recorded
     * and a later call tries again. Failures are only printed.
     */
    public void loadModule(String moduleName) {
//判断传入的模块名是否为空
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
//如果已经加载过了，就直接返回
        if (modules.keySet().contains(moduleName)) {
            return;
        }
//反射获取类
        try {
            Class<?> moduleLifecycleItemClass1 = Class.forName(moduleName);
//通过反射获取对象
            ActivityCreateListener moduleLifecycleItem = (ActivityCreateListener) moduleLifecycleItemClass1.newInstance();
//调用模块的 onCreate 方法，再将当前模块添加进 modules 中
            moduleLifecycleItem.onCreate();
            modules.put(moduleLifecycleItem.getClass().getName(), moduleLifecycleItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
