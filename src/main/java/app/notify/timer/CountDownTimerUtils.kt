/*
 * Counts down once per second as a flow launched in the given scope. It calls onStart before the
 * first value, onTick for each value, and onFinish when the flow completes, but only while the
 * scope is still active.
 */
package app.notify.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 协程定时器
 * @param start 开始时间
 * @param onTick 每次倒计时的处理
 * @param onStart 倒计时开始的操作
 * @param onFinish 倒计时完成后的操作
 * @param scope 协程域
 */
fun countDownCoroutines(
    start: Int,
    onTick: (Int) -> Unit,
    onStart: () -> Unit,
    onFinish: () -> Unit,
    scope: CoroutineScope
): Job {
    // The loop emits on Dispatchers.Default, and the callbacks run on Dispatchers.Main because
    // flowOn applies upstream. For start = 3, it emits 3, 2, 1, 0 and then completes. A negative
    // start emits nothing.
    return flow {
        var time = start
        while (time >= 0) {
            // The post-decrement emits the current value first and then lowers it.
            emit(time--)
            delay(1000)
        }

    }
        .flowOn(Dispatchers.Default)
        .onStart {
            onStart()
        }.onCompletion {
            // onCompletion also runs on cancellation. Cancelling only the returned Job still calls
            // onFinish, while cancelling the scope skips it.
            if (scope.isActive) {
                onFinish()
            }
        }
        .onEach {
            onTick(it)
        }
        .flowOn(Dispatchers.Main)
        .launchIn(scope)
}
