/*
 * A share target whose package name, icon and label ShareTarget loads from a ResolveInfo through
 * the PackageManager.
 */
package app.share.model;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

public class ResolvedShareTarget extends ShareTarget {
    public ResolvedShareTarget(@NonNull ResolveInfo info, Intent shareIntent) {
        super(info, shareIntent);
    }
}
