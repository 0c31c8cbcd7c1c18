/*
 * ShareTarget subtype whose fields come from a PackageManager ResolveInfo.
 */
package app.share.target;

import android.content.pm.ResolveInfo;

public class ResolvedShareTarget extends ShareTarget {

    public ResolvedShareTarget(ResolveInfo info) {
        super(info);
    }
}
