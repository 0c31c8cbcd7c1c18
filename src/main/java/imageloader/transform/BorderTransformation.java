/*
 * Copies the source bitmap into a pooled bitmap of the same size and strokes a rectangle along its
 * edge. equals, hashCode and updateDiskCacheKey all use the width and the colour. Glide's memory
 * and disk caches therefore keep results with different borders apart.
 */
package imageloader.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that draws a border of the given width (px) and colour along the edge of
 * the image.
 */
public class BorderTransformation extends BitmapTransformation {

    private static final String ID = "imageloader.transform.BorderTransformation";

    private final int mBorderWidth;
    private final int mBorderColor;

    public BorderTransformation(int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A source with no known config is copied as ARGB_8888.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // A width of 0 or less returns a plain copy with no border.
        if (mBorderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBorderWidth);
            paint.setColor(mBorderColor);
            // The stroke is centred on the rectangle's edge, so insetting by half keeps all of it
            // inside. For example, width 4 on a 100 by 100 image strokes a rectangle from 2 to 98,
            // painting pixels 0 to 4 and 96 to 100.
            float half = mBorderWidth / 2f;
            canvas.drawRect(half, half, result.getWidth() - half, result.getHeight() - half, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransformation
                && ((BorderTransformation) o).mBorderWidth == mBorderWidth
                && ((BorderTransformation) o).mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mBorderWidth * 31 + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes: the width, then the colour, each written as a big-endian int.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mBorderWidth).putInt(mBorderColor).array());
    }
}
