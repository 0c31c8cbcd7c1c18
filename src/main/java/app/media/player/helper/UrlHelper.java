/*
 * Decides whether a URI string can be played: locally when it is a content URI or names an
 * existing non-empty file, or over the network when its scheme is http or https.
 */
package app.media.player.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.talnero.base.core.utils.io.sfile.SFile;
import com.talnero.core.utils.Utils;


public class UrlHelper {

    public static boolean isPlayable(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        if (SFile.isContentUri(uri)) {
            return true;
        }

        SFile sFile = SFile.create(uri);
        // A file that exists but has zero length counts as not playable.
        return (sFile.exists() && sFile.length() > 0);
    }

    public static boolean isNetworkPlayable(String uri) {
        // Tries the scheme check first, so an http or https URL is accepted without touching the
        // file system.
        return isHttpUrl(uri)
                || isPlayable(uri);
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        if (TextUtils.isEmpty(uri.getScheme())) {
            return false;
        }

        String protocol = uri.getScheme();
        return Utils.isEqual(protocol, "http")
                || Utils.isEqual(protocol, "https");
    }
}
