/*
 * Downloads a file over HTTP and writes its bytes straight into the shared media store, filing it
 * as an image or a video according to extension text found in the URL. downloadMedia does network
 * and stream work on the calling thread, which Android forbids on the main thread. It reports
 * through DownloadCallback on that same thread. The two MIME helpers pick both the target table
 * and the stored MIME type. The context must be an Activity, because the copy loop casts it to
 * check whether the screen is closing.
 */
package com.telvolor.wallpaper.controler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaStoreControler {
    //下载状态：IMAGE图片，VIDEO视频，NONE（异常、未知）
    public enum DownLoadType {IMAGE, VIDEO, NONE}

    /**
     * Calls arrive as onStart, then onProgress for each chunk, then onFinish or onError; onError
     * can also come without onStart when the connection fails or the status is not 200.
     */
    public interface DownloadCallback {
        void onStart();

        /**
         * 下载进度（已下载/总进度 百分比）
         */
        void onProgress(int percent);

        /**
         * 下载成功
         *
         * @param type 下载的文件类别
         */
        void onFinish(DownLoadType type);

        /**
         * 下载失败
         */
        void onError(String errorMsg);
    }

    /**
     * 图片与视频直接下载到媒体库里（主要通过getContentResolver()方法）
     *
     * @param resUrl   资源Url
     * @param fileName 文件名
     */
    public static void downloadMedia(Context context, String resUrl, String fileName, DownloadCallback downloadCallback) {
        // Any thrown exception, such as a malformed URL or an I/O failure mid-copy, becomes
        // onError with the exception's message.
        try {
            URL url = new URL(resUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            conn.connect(); //开启连接传输
            // Any status other than 200 skips the download and reports "Network anomalies".
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                DownLoadType downLoadType = DownLoadType.NONE;
                // onStart fires before the media row is created, so an onError for a null Uri can
                // still follow it.
                downloadCallback.onStart();
                InputStream is = conn.getInputStream(); //得到流读取文件
                BufferedInputStream bis = new BufferedInputStream(is); //缓冲文件流
                int loadLength = 0; //已经下载的文件大小
                int total = conn.getContentLength(); //文件总大小
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                Uri mediaUri = null;
                // A URL such as .../a.png yields image/png, so the row goes into the images table
                // under Pictures.
                if (!TextUtils.isEmpty(getImageMimeType(resUrl))) {
                    downLoadType = DownLoadType.IMAGE;
                    // The path is the public Pictures folder plus fileName plus the URL's suffix
                    // from its last dot. fileName "a" with ".../x.jpg" gives Pictures/a.jpg. From
                    // Android 10 the media store takes the folder only (it refuses _data).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    else contentValues.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + fileName + resUrl.substring(resUrl.lastIndexOf(".")));
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getImageMimeType(resUrl));
                    mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues); //插入至媒体库：图片库
                }
                // Checked independently of the image branch, so a URL matching both would insert
                // twice, and the later video Uri is the one written to.
                if (!TextUtils.isEmpty(getVideoMimeType(resUrl))) {
                    downLoadType = DownLoadType.VIDEO;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                    else contentValues.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + File.separator + fileName + resUrl.substring(resUrl.lastIndexOf(".")));
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getVideoMimeType(resUrl));
                    mediaUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues); //插入至媒体库：视频
                }
                // Reached when neither helper matched or the insert returned null.
                if (mediaUri == null) {
                    downloadCallback.onError("uri is null");
                    return;
                }
                OutputStream os = contentResolver.openOutputStream(mediaUri); //存到手机
                byte[] buf = new byte[1024];
                int len;
                boolean isRelease = false;
                while ((len = bis.read(buf)) != -1) {
                    // Checked before each chunk is written; if the Activity is closing, the loop
                    // stops and reports onError, and the partly written media entry stays in the
                    // store.
                    if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) { //如果已销毁或正在结束
                        isRelease = true;
                        downloadCallback.onError("context is destory");
                        break;
                    }
                    os.write(buf, 0, len);
                    loadLength += len;
                    if (downloadCallback != null) {
                        // Float math avoids integer division: 512 of 2048 bytes gives 0.25 × 100 =
                        // 25.
                        downloadCallback.onProgress((int) ((loadLength * 1.0f / total) * 100));
                    }
                }
                // onFinish is skipped when the loop was cut short, so a stopped download reports
                // only onError.
                if (!isRelease) {
                    downloadCallback.onFinish(downLoadType);
                }
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                bis.close();
            } else {
                downloadCallback.onError("Network anomalies");
            }
        } catch (Exception e) {
            downloadCallback.onError(e.getMessage());
        }
    }

    /**
     * Matches a substring anywhere in the lowercased URL, so a query part counts too, and
     * x.JPG?s=1 gives image/jpeg. An empty result means no match, which callers test with
     * TextUtils.isEmpty.
     */
    public static String getImageMimeType(String imageUrl) {
        String uri = imageUrl.toLowerCase();
        // The .jpg test comes first, so a URL containing both .jpg and .png is typed as JPEG.
        if (uri.contains(".jpg") || uri.contains(".jpeg")) {
            return "image/jpeg";
        } else if (uri.contains(".png")) {
            return "image/png";
        } else if (uri.contains(".gif")) {
            return "image/gif";
        } else {
            return "";
        }
    }

    /**
     * Uses the same substring rule as getImageMimeType; .mpeg4 also maps to video/mp4, and
     * anything else returns the empty no-match value.
     */
    public static String getVideoMimeType(String videoUrl) {
        String uri = videoUrl.toLowerCase();
        if (uri.contains(".mp4") || uri.contains(".mpeg4")) {
            return "video/mp4";
        } else if (uri.contains(".3gp")) {
            return "video/3gp";
        } else {
            return "";
        }
    }
}
