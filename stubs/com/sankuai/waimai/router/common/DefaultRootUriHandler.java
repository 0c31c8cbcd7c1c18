// Stand-in for WMRouter (com.sankuai.waimai.router, io.github.meituan-dianping:router), which
// Maven Central does not serve: the default root handler. It starts the Activity that the
// request's URI resolves to, first among this app's own activities, then any app's, carrying the
// request's extras, flags and request code; a URI nothing resolves gives 404.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.activity.ActivityLauncher;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

public class DefaultRootUriHandler extends RootUriHandler {

    public DefaultRootUriHandler(Context context) {
        super(context);
    }

    @Override
    protected int handle(@NonNull UriRequest request) {
        Context context = request.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
        Bundle extras = request.getField(Bundle.class, ActivityLauncher.FIELD_INTENT_EXTRA);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Integer flags = request.getField(Integer.class, ActivityLauncher.FIELD_START_ACTIVITY_FLAGS);
        if (flags != null) {
            intent.addFlags(flags);
        }
        PackageManager pm = context.getPackageManager();
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(pm) == null) {
            intent.setPackage(null);
            if (intent.resolveActivity(pm) == null) {
                return UriResult.CODE_NOT_FOUND;
            }
        }
        Integer requestCode = request.getField(Integer.class, ActivityLauncher.FIELD_REQUEST_CODE);
        try {
            if (context instanceof Activity) {
                if (requestCode != null && requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            return UriResult.CODE_NOT_FOUND;
        } catch (SecurityException e) {
            return UriResult.CODE_FORBIDDEN;
        }
        return UriResult.CODE_SUCCESS;
    }
}
