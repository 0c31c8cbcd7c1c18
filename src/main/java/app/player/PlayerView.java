package app.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import app.media.player.core.engine.PlayerEngine;

/**
 * The render target can be given either as a Surface or as a SurfaceHolder.
 */
public interface PlayerView {

	/**
	 * Pair each addListener with a removeListener.
	 */
	void addListener(PlayerEngine.Listener eventListener);
	
	/**
	 * 设置Surface
	 * @param surface
	 */
	void setSurface(Surface surface);

	/**
	 * 设置Size
	 * @param width
	 * @param height
	 */
	void setSize(int width, int height);

	/**
	 * 设置Surface
	 * @param holder
	 */
	void setSurfaceHolder(SurfaceHolder holder);

	/**
	 * 获取指定类型的对象
	 * @param t
	 * @param <T>
	 */
	<T> T getComponent(Class<T> t);
	
	/**
	 * 是否正在播放
	 */
	boolean isPlaying();

	/**
	 * 移除监听
	 * @param eventListener
	 */
	void removeListener(PlayerEngine.Listener eventListener);

	/**
	 * 获取播放会话
	 */
	PlaybackSession getSession();
}
