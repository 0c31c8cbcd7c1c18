/*
 * Builder-style message carrying a what code, a payload and a target controller class, handed once
 * to its PlayerMessageListener through submit. Set what and payload before submit, because the
 * setters and submit fail their checkState once the message is submitted. Completion is reported
 * through finish, which marks the message done and wakes any threads waiting on its monitor, so
 * waiters must synchronize on the same object.
 */
package app.player;

import androidx.annotation.Nullable;

import com.talnero.siplayer.player.base.PlayerException;

import app.main.player.common.util.Assertions;

public final class PlayerMessage {
    public final PlayerMessageListener listener;
    public final Class<? extends PlayerController> controllerClass;

    public int what;
    public Object payload;

    /**
     * Set by submit and never cleared; after it, setWhat, setPayload and a second submit all fail
     * checkState.
     */
    public boolean submitted;
    public boolean finished;
    public boolean done;

    public PlayerMessage(PlayerMessageListener listener, Class<? extends PlayerController> controllerClass) {
        this.listener = listener;
        this.controllerClass = controllerClass;
    }

    /**
     * 获取消息体
     */
    public Object getPayload() {
        return payload;
    }

    /**
     * 获取控制器
     */
    public Class<? extends PlayerController> getControllerClass() {
        return controllerClass;
    }

    /**
     * 获取消息Id
     */
    public int getWhat() {
        return what;
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized void finish(boolean isDelivered) {
        // The delivered flag is sticky: once any finish call passes true, later calls with false
        // keep it true.
        finished = isDelivered | finished;
        done = true;
        notifyAll();
    }

    public PlayerMessage submit() {
        Assertions.checkState(!submitted);
        submitted = true;
        // Dispatch happens after submitted is set, so the listener cannot change the message
        // through the setters.
        listener.dispatch(this);
        return this;
    }

    public PlayerMessage setPayload(@Nullable Object payload) {
        Assertions.checkState(!submitted);
        this.payload = payload;
        return this;
    }

    public PlayerMessage setWhat(int what) {
        Assertions.checkState(!submitted);
        this.what = what;
        return this;
    }

    public interface PlayerMessageListener {
        void dispatch(PlayerMessage message);
    }

    public interface MessageCallback {
        void handleMessage(int messageType, Object message) throws PlayerException;
    }

}
