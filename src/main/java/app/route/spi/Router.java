/*
 * Contract for turning a Uri into a Request and routing it, reporting through the callback and
 * returning whether routing succeeded.
 */
package app.route.spi;

import android.content.Context;
import android.net.Uri;

import app.route.callback.NavigationCallback;
import app.route.request.Request;

public interface Router {

    Request parse(Uri uri);

    boolean route(Context context, Request request, NavigationCallback callback);
}
