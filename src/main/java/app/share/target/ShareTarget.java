/*
 * Holds what a share list shows for one destination: a label, an icon, and a packageName that
 * identifies it. One constructor fills these from a ResolveInfo through PackageManager. The other
 * uses resource ids and stores its label argument as the packageName.
 */
package app.share.target;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.ralbefen.R;

import app.common.AppContext;

public class ShareTarget {
    public String label;
    public Drawable icon;
    public String packageName;

    public ShareTarget(ResolveInfo info) {
        PackageManager pm = AppContext.getContext().getPackageManager();

        // A null info gives an empty package and label and the default share icon.
        packageName = (null == info) ? "" : info.activityInfo.packageName;
        label = (null == info) ? "" : info.loadLabel(pm).toString();
        icon = (null == info) ? AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.default_share_icon)
                : info.loadIcon(pm);
    }

    public ShareTarget(String label, int labelId, int iconId) {
        Context context = AppContext.getContext();

        packageName = label;
        this.label = context.getString(labelId);
        icon = AppCompatResources.getDrawable(context, iconId);

    }
}
