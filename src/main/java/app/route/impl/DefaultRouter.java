/*
 * Carries out a Request. It queues the request's pre and post runnables on the main thread and
 * builds a library task from the request. It then maps the task's success or error onto
 * NavigationCallback calls. The boolean result comes from the shared succeeded field, which the
 * completion listener sets.
 */
package app.route.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.route.callback.NavigationCallback;
import app.route.request.Request;
import app.route.spi.Router;
import app.route.util.TaskFactory;

import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

public final class DefaultRouter implements Router {
    public Handler mainHandler;
    public boolean succeeded;

    public DefaultRouter() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Request parse(Uri uri) {
        return new Request(uri);
    }

    @Override
    public boolean route(Context context, final Request request, final NavigationCallback callback) {
        // 添加前置任务
        if (request.getPreRunnable() != null) {
            // Posting queues the runnable rather than running it: if route is called on the main
            // thread, both runnables run after it returns, the pre runnable first because the
            // queue is first in, first out.
            postToMain(request.getPreRunnable());
        }
        boolean performSuccess = performRoute(context, request, callback);
        // 添加后置任务
        if (request.getPostRunnable() != null) {
            postToMain(request.getPostRunnable());
        }
        return performSuccess;
    }

    public final void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public final boolean performRoute(Context context, final Request request, final NavigationCallback callback) {
        // Reset on each call because the field is shared. It reads true at the end only if the
        // task succeeded before start returned, so a task that finishes later makes this method
        // return false.
        succeeded = false;
        if (request == null) {
            return false;
        }

        UriRequest task = TaskFactory.create(context, request);
        task.onComplete(new OnCompleteListener() {
            @Override
            public void onSuccess(@NonNull UriRequest task) {
                succeeded = true;
                if (callback != null) {
                    callback.onSuccess(request);
                    callback.onComplete(request);
                }
            }

            @Override
            public void onError(@NonNull UriRequest task, int code) {
                succeeded = false;
                if (callback != null) {
                    // Code 401 is reported as unauthorized; every other error code goes to
                    // onFailure along with the code.
                    if (code == 401) {
                        callback.onUnauthorized(request);
                    } else {
                        callback.onFailure(request, code);
                    }
                }
            }
        });

        try {
            task.start();
        } catch (Exception e) {
            // Exceptions from start go to the request's listener when one is set and are otherwise
            // dropped; no NavigationCallback method is called for them.
            if (request.getExceptionListener() != null) {
                request.getExceptionListener().onException(e);
            }
        }

        return succeeded;
    }
}
