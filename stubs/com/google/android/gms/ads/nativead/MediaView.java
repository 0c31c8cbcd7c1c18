// Stand-in for com.google.android.gms.ads.nativead.MediaView (Google Mobile Ads SDK, not served
// here): the view the native ad's media is placed in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
