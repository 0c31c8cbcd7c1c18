/*
 * Adapts the app's Request to the router library so it can launch the target with extras and an
 * optional result code.
 */
package app.route.util;

import android.content.Context;
import android.net.Uri;

import app.route.request.Request;

import com.sankuai.waimai.router.activity.ActivityLauncher;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * Turns a Request into the router library's UriRequest: its target URI, its extras (put into the
 * started Intent) and, when set, its request code.
 */
public class TaskFactory {

    public static UriRequest create(Context context, Request request) {
        // A request without a target gives a UriRequest with a null Uri rather than failing here.
        Uri uri = request.getTarget() == null ? null : request.getTarget().getUri();
        UriRequest task = new UriRequest(context, uri);
        task.putField(ActivityLauncher.FIELD_INTENT_EXTRA, request.getExtras());
        // -1, the Request default, means no result is wanted.
        if (request.getRequestCode() >= 0) {
            task.putField(ActivityLauncher.FIELD_REQUEST_CODE, request.getRequestCode());
        }
        return task;
    }
}
