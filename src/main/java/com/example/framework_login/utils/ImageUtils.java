/*
 * Static Bitmap helpers: a top-to-bottom mirror onto a new bitmap, turning a drawable resource
 * into a bitmap, Base64-encoding an image file, and rotating a bitmap. The methods that take a
 * bitmap can recycle their input, so the caller must use only the returned bitmap afterwards.
 */
package com.example.framework_login.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import app.common.AppContext;

import java.io.FileInputStream;
import java.io.InputStream;

public class ImageUtils {
    public static Bitmap adjustPhotoSymmetryX(Bitmap bitmap) {
        return adjustPhotoSymmetryX(bitmap, false);
    }

    /**
     * The matrix scales y by -1 and is then shifted down by the height, so a pixel at row y lands
     * at height - y and the flipped image stays on the canvas. It draws onto a new ARGB_8888
     * bitmap of the same size, and the source is recycled only when recycle is true.
     */
    public static Bitmap adjustPhotoSymmetryX(Bitmap bitmap, boolean recycle) {
        float[] values = new float[9];
        values[0] = 1f;
        values[1] = 0;
        values[2] = 0;
        values[3] = 0;
        values[4] = -1f;
        values[5] = 0;
        values[6] = 0;
        values[7] = 0;
        values[8] = 1f;
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        int height = bitmap.getHeight();
        matrix.postTranslate(0, height);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (recycle) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return resizedBitmap;
    }

    /**
     * A BitmapDrawable gives its own bitmap. Otherwise the resource is decoded, which returns null
     * when it cannot be decoded as an image.
     */
    public static Bitmap drawRes2Bitmap(int drawableRes) {
        Drawable drawable = AppContext.getContext().getResources().getDrawable(drawableRes);
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), drawableRes);
        }
        return bitmap;
    }

    /**
     * The buffer is sized from available(), and the stream is closed in finally. Any failure
     * returns null.
     */
    public static String imgToBase64(String imgFile) {
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(imgFile);
            data = new byte[in.available()];
            in.read(data);
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Bitmap.createBitmap can hand back the source itself when the transform changes nothing, such
     * as at 0 degrees. In that case the source must not be recycled; otherwise the source is
     * recycled and only the new bitmap stays valid.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degree);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        if (bitmap1.equals(bitmap)) {
            return bitmap1;
        }
        bitmap.recycle();
        return bitmap1;

    }
}
