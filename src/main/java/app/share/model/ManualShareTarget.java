/*
 * A share target built from a package name, label and icon supplied directly, instead of from a
 * resolved activity.
 */
package app.share.model;

import android.graphics.drawable.Drawable;

public class ManualShareTarget extends ShareTarget {
    public ManualShareTarget(String packageName, String label, Drawable icon) {
        super(packageName, label, icon);
    }
}
