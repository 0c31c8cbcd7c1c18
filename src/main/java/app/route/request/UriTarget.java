/*
 * Wraps the destination Uri; getUriString gives an empty string for a null or Uri.EMPTY value
 * instead of calling toString on it.
 */
package app.route.request;

import android.net.Uri;

import app.route.util.UriUtils;

public class UriTarget {
    public Uri uri;

    public UriTarget(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUriString() {
        return UriUtils.isEmpty(uri) ? "" : uri.toString();
    }
}
