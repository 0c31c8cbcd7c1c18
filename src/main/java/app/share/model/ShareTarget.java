/*
 * Holds the package name, label and icon shown for one share destination. One constructor loads
 * these from a ResolveInfo through the app context's PackageManager; the other takes them as
 * given.
 */
package app.share.model;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import app.common.AppContext;

public abstract class ShareTarget {

    public Drawable icon;
    public String packageName;
    public String label;

    /**
     * A null info leaves all three fields null. The package name falls back to "" when
     * activityInfo or its package name is missing. shareIntent is not read.
     */
    public ShareTarget(ResolveInfo info, Intent shareIntent) {
        PackageManager packageManager = AppContext.getContext().getPackageManager();

        if (info != null) {
            String packageName = "";
            if (info.activityInfo != null && info.activityInfo.packageName != null) {
                packageName = info.activityInfo.packageName;
            }
            this.packageName = packageName;

            this.icon = info.loadIcon(packageManager);
            this.label = info.loadLabel(packageManager).toString();
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public ShareTarget(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

}
