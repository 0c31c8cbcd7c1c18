package app.common;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内全局的应用 Context 与对象暂存区。
 * ZeusApplication.onCreate 调用 init 一次，后台 Worker 进程再次调用也无妨。
 */
public final class AppContext {

    private static volatile Context sContext;

    /** 按键暂存的对象，进程内共享。 */
    private static final Map<String, Object> sObjects = new ConcurrentHashMap<>();

    private AppContext() {
    }

    /**
     * 保存应用级 Context；传入 Activity 等时取其 ApplicationContext，避免泄漏。
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * 返回 init 保存的 Context；init 之前为 null。
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * 按键保存对象；value 为 null 时删除该键。
     */
    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sObjects.remove(key);
        } else {
            sObjects.put(key, value);
        }
    }

    /**
     * 以新生成的唯一键保存对象并返回该键，接收方用 getObject(键) 取回。
     */
    public static String putObject(Object value) {
        String key = UUID.randomUUID().toString();
        put(key, value);
        return key;
    }

    /**
     * 返回键下保存的对象；未保存或键为 null 时返回 null。读取不会删除对象。
     */
    public static Object getObject(String key) {
        return key == null ? null : sObjects.get(key);
    }
}
