/*
 * Counts down on the Android message queue. start() fixes a deadline on the elapsedRealtime clock
 * and posts message 1; each delivery calls onTick with the time left and reposts itself until
 * onFinish runs at the deadline. Delivery, start() and cancel() share the instance lock, and a
 * delivery is dropped once cancelled or when a newer message 1 is already queued.
 */
package app.common;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

/** * 基于 SystemClock.elapsedRealtime 的倒计时器，消息驱动，Handler 单次 sendMessageDelayed 触发下一次，可取消后重新启动。
 */
public abstract class CountdownTimer {
    public final long duration; // 总时长（毫秒）
    public final long interval; // 回调间隔（毫秒）
    public final Handler handler;
    public boolean cancelled = false;
    public long deadline;       // 结束时间（elapsedRealtime）

    public CountdownTimer(long duration, long interval) {
        this.duration = duration;
        this.interval = interval;
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                synchronized (CountdownTimer.this) {
                    // Drops a message that was already dispatched when cancel() or start() ran.
                    if (cancelled || handler.hasMessages(1)) return true;
                    long remaining = deadline - SystemClock.elapsedRealtime();
                    if (remaining <= 0) {
                        onFinish();
                        return true;
                    }
                    long start = SystemClock.elapsedRealtime();
                    onTick(remaining);
                    // The next delay is the interval minus onTick's run time, wrapped up into
                    // range: interval 1000 and a 1300 ms onTick give -300, then 700. With less
                    // than one interval left, the delay is the remainder, so the last message
                    // lands on the deadline.
                    if (remaining >= interval) {
                        remaining = start + interval - SystemClock.elapsedRealtime();
                        while (remaining < 0) remaining += interval;
                    }
                    handler.sendMessageDelayed(handler.obtainMessage(1), remaining);
                    return true;
                }
            }
        });
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** 启动计时 */
    public final synchronized CountdownTimer start() {
        cancelled = false;
        handler.removeMessages(1);
        // A zero or negative duration runs onFinish at once on the caller's thread, with no tick.
        if (duration <= 0) {
            onFinish();
            return this;
        }
        deadline = android.os.SystemClock.elapsedRealtime() + duration;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /** 取消计时，可再次 start() */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }
}
