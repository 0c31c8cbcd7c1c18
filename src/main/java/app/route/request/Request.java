/*
 * Describes one navigation: the target URI, a Bundle of extras, optional result and exception
 * callbacks, and runnables to queue before and after routing. It also carries options such as
 * request code and priority. Setters return this for chaining, and start hands the request to the
 * Navigator singleton, which routes it through DefaultRouter.
 */
package app.route.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import app.route.callback.ExceptionListener;
import app.route.callback.NavigationCallback;
import app.route.callback.ResultCallback;
import app.route.impl.Navigator;

public class Request {

    public String name;
    // 请求码
    public int requestCode = -1;
    /**
     * Default priority is 2; setPriority replaces it with any int, with no range check.
     */
    public int priority = 2;

    public Bundle extras;
    public UriTarget target;

    public ResultCallback callback;
    public ResultCallback fallbackCallback;

    public Context context;
    public ExceptionListener exceptionListener;

    public int timeout;
    public int animation = -1;
    public int retryCount;

    /**
     * Transitions stay on until setTransitionEnabled(false) is called.
     */
    public boolean transitionEnabled = true;
    public ActivityOptionsCompat activityOptions;

    public Runnable preRunnable;
    public Runnable postRunnable;
    public boolean finished;

    public Request(Uri uri) {
        this(new UriTarget(uri), null);
    }

    public Request(UriTarget target, Bundle extras) {
        this.target = target;
        // A null Bundle is replaced by a new one, so extras is never null after construction and
        // addExtra and addExtras can write to it directly.
        this.extras = (extras == null) ? new Bundle() : extras;
    }

    public String getName() {
        return this.name;
    }

    public ResultCallback getCallback() {
        return this.callback;
    }

    public ResultCallback getFallbackCallback() {
        return this.fallbackCallback;
    }

    public int getAnimation() {
        return this.animation;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public ExceptionListener getExceptionListener() {
        return this.exceptionListener;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Runnable getPreRunnable() {
        return preRunnable;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getPriority() {
        return priority;
    }

    public Runnable getPostRunnable() {
        return postRunnable;
    }

    public ActivityOptionsCompat getActivityOptions() {
        return activityOptions;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public UriTarget getTarget() {
        return this.target;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isTransitionEnabled() {
        return transitionEnabled;
    }

    public boolean start(Context context, NavigationCallback callback){
        // The context is kept on the request. Navigator.navigate then adds class_pre with the
        // context's class name before routing, and the value returned is DefaultRouter's success
        // flag.
        this.context = context;
        return Navigator.getInstance().navigate(context, this, callback);
    }

    public Request setTransitionEnabled(boolean transitionEnabled) {
        this.transitionEnabled = transitionEnabled;
        return this;
    }

    public Request addExtras(Bundle extras) {
        if (extras != null) {
            // A null Bundle is ignored; keys already present are overwritten by the incoming
            // values.
            this.extras.putAll(extras);
        }
        return this;
    }

    public Request setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public Request addExtra(@Nullable String key, @Nullable String value) {
        // A null value is stored under the key rather than removing the key.
        this.extras.putString(key, value);
        return this;
    }
}
