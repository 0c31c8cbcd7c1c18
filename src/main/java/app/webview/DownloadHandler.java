package app.webview;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.brivatix.R;

import framework.base.utils.misc.ui.ToastUtils;
import shared.util.FileNameUtil;
import app.cpi.CpiItemHelper;

/**
 * Handles WebView download requests by recording the URL's MIME type, showing a toast and
 * reporting the download through CpiItemHelper with the user agent given at construction; an empty
 * URL is ignored.
 */
public class DownloadHandler implements DownloadListener {

    public final String userAgent;

    public DownloadHandler(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void onDownloadStart(final String startUrl, String s1, String s2, final String contentType, final long contentLength) {
        if (TextUtils.isEmpty(startUrl)) {
            return;
        }

        FileNameUtil.recordMimeType(startUrl, contentType);

        ToastUtils.show(R.string.c, 0);

        // The id is the URL's hash code written as decimal text, so it can be negative and two
        // different URLs can share one id.
        final String id = "" + startUrl.hashCode();
        final String filename = FileNameUtil.getFileName(startUrl);
        CpiItemHelper.reportDownload(
                id, filename, contentLength, startUrl, contentType, userAgent);
    }
}
