// Stand-in for WMRouter (com.sankuai.waimai.router, io.github.meituan-dianping:router), which
// Maven Central does not serve: the top handler that every URI request goes through. It checks
// the request, lets the subclass handle it, and tells the request's listener the result.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

public abstract class RootUriHandler {

    private static final String TAG = "WMRouter";

    private final Context mContext;

    public RootUriHandler(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void startUri(@NonNull UriRequest request) {
        if (request.getContext() == null || request.getUri().toString().isEmpty()) {
            complete(request, UriResult.CODE_BAD_REQUEST);
            return;
        }
        int code;
        try {
            code = handle(request);
        } catch (RuntimeException e) {
            Log.w(TAG, "start uri failed: " + request, e);
            request.setErrorMessage(e.getMessage());
            code = UriResult.CODE_ERROR;
        }
        complete(request, code);
    }

    /** Handles the request and returns its result code (see {@link UriResult}). */
    protected abstract int handle(@NonNull UriRequest request);

    private void complete(UriRequest request, int code) {
        request.setResultCode(code);
        OnCompleteListener listener = request.getOnCompleteListener();
        if (listener == null) {
            return;
        }
        if (code == UriResult.CODE_SUCCESS) {
            listener.onSuccess(request);
        } else {
            listener.onError(request, code);
        }
    }
}
