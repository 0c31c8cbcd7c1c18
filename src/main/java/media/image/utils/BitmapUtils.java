/*
 * Compresses a bitmap into a file through a FileOutputStream, making any missing folders first.
 */
package media.image.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap file helpers.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to file in the given format and quality (0-100), creating its folder;
     * false when there is no bitmap or the write fails.
     */
    public static boolean saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // An existing folder is used as is; a failed mkdirs gives false before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // The stream truncates an existing file; an IOException on close gives false even after a
        // successful compress.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
