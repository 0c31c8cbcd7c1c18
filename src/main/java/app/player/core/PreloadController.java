package app.player.core;

import com.talnero.siplayer.preload.PreloadStatus;

/**
 * Tasks are addressed by urlKey; addPreloadTask and isPreloaded also take the url itself.
 */
public interface PreloadController {
    /**
     * 启动一个urlKey的预加载
     *
     * @param url
     * @param urlKey
     */
    void addPreloadTask(String url, String urlKey);

    /**
     * 判断一个url是否预加载完成
     *
     * @param urlKey
     * @return
     */
    boolean isPreloaded(String url, String urlKey);

    /**
     * 获取预加载状态
     *
     * @param urlKey
     * @return
     */
    PreloadStatus getPreloadStatus(String urlKey);

    /**
     * 停止所有预加载任务
     */
    void cancelAll();

    /**
     * 清理所有的预加载任务
     */
    void clearPreloadTasks();

    /**
     * 启动或停止预加载任务
     * @param urlKey
     * @param enabled 为true时启动预加载，否则停止
     */
    void setPreloadEnabled(String urlKey, boolean enabled);
}
