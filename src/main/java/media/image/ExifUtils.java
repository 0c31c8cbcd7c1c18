/*
 * Turns a file's EXIF orientation into degrees through androidx ExifInterface.
 */
package media.image;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the EXIF data of image files.
 */
public class ExifUtils {

    /**
     * Degrees (0, 90, 180 or 270) the image must be turned clockwise to stand upright; 0 when the
     * file has no orientation or cannot be read.
     */
    public static int readRotation(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
