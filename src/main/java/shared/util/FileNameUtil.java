/*
 * Remembers the MIME type seen for each URL and later uses it to name that URL's download. Both
 * methods hold the class lock, and a recorded type stays in the map for the life of the process; a
 * later record for the same URL replaces it.
 */
package shared.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * File names of downloads, with the MIME types their servers announced.
 */
public class FileNameUtil {
    private static final Map<String, String> mimeTypes = new HashMap<>();

    public static synchronized void recordMimeType(String url, String mimeType) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mimeType)) {
            mimeTypes.put(url, mimeType);
        }
    }

    /**
     * The file name the download gets: the URL's last path part, with the extension of its
     * recorded MIME type when it has none.
     */
    public static synchronized String getFileName(String url) {
        String mimeType = mimeTypes.get(url);
        // guessFileName receives the recorded type, or null when none was recorded.
        String name = URLUtil.guessFileName(url, null, mimeType);
        if (TextUtils.isEmpty(name)) {
            // Falls back to the raw last path segment, which is null for a URL with no path.
            name = Uri.parse(url).getLastPathSegment();
        }
        // A name with any dot is left as it is. E.g. "report" recorded as application/pdf becomes
        // "report.pdf" when MimeTypeMap knows that type.
        if (name != null && !name.contains(".") && mimeType != null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        return name;
    }
}
