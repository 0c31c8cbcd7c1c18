/*
 * Turns a file into a Uri that another app can open. On API 24 and above it returns a FileProvider
 * content Uri; on older versions it returns a plain file Uri.
 */
package app.share2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.talnero.base.core.utils.io.sfile.SFile;

import java.io.File;

public class FileUris {

    public static Uri getSFileUri(Context context, SFile sFile) {
        return getUri(context, sFile.toFile());
    }

    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return getProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getProviderUri(Context context, File file) {
        // The authority is the package name plus ".fileProvider". FileProvider throws
        // IllegalArgumentException if no matching provider is declared or the file is outside its
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
