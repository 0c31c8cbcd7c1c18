/*
 * Stores the user avatar as avatar.png in the app's files directory and reads it back. saveAvatar
 * writes the file, loadAvatarBitmap decodes it and applies its EXIF rotation, and getAvatarBase64
 * turns that bitmap into Base64 JPEG text.
 */
package user.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import com.talnero.sdkuser.R;

import imageloader.option.RoundType;
import imageloader.transform.BorderTransformation;
import media.image.ExifUtils;
import media.image.utils.BitmapUtils;
import media.image.utils.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AvatarUtil {

    public static final int[] avatarResIds = new int[]{0, R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7, R.drawable.avatar_8
    };
    /**
     * Highest index into avatarResIds; with the nine entries listed above, this is 8.
     */
    public static final int maxAvatarIndex = avatarResIds.length - 1;

    static {
        RoundType roundType = RoundType.DEFAULT;
        new BorderTransformation(DensityUtils.dipToPix(1.0F), -1);
    }

    public static String getAvatarBase64(Context context) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap bitmap = loadAvatarBitmap(context);
        // loadAvatarBitmap returns null after an out-of-memory failure, so the caller gets null
        // rather than empty text.
        if (bitmap == null) {
            return null;
        }
        // Always re-encodes as JPEG at quality 80, whatever format the file was saved in.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    public static String getAvatarPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "avatar.png";
    }

    public static Bitmap loadAvatarBitmap(Context context) {
        Bitmap bitmap = null;
        try {
            File file = new File(getAvatarPath(context));
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            int rotate = ExifUtils.readRotation(file.getAbsolutePath());
            // A rotated copy is made only for a non-zero EXIF angle; the final true argument
            // enables filtering while rotating.
            if (rotate != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (OutOfMemoryError ignored) {
            bitmap = null;
        }
        return bitmap;
    }

    public static boolean saveAvatar(Context context, Bitmap.CompressFormat format, Bitmap bitmap) {
        File avatarFile = new File(getAvatarPath(context));
        // Saves at quality 100, and the file name stays avatar.png whatever format is passed.
        return BitmapUtils.saveToFile(bitmap, avatarFile, format, 100);
    }
}
