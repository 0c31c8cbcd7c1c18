// Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView library, served from
// JitPack only; the app has it under the renamed package com.talnero.photo.photoview): an image
// view shown full size, without the library's pinch zoom, which the app's callers never use.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // The library's default: the whole picture, centred.
        super.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
