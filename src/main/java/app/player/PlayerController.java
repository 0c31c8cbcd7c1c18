/*
 * Controller attached to a PlayerView that handles touches and typed events and also receives
 * MessageCallback messages.
 */
package app.player;

import android.view.MotionEvent;

public interface PlayerController extends PlayerMessage.MessageCallback {

	void attachView(PlayerView view);

	boolean onTouch(MotionEvent event);

	/**
	 * 准备好
	 */
	void prepare();

	/**
	 * 处理事件
	 */
	void onEvent(int type, Object obj);

}
