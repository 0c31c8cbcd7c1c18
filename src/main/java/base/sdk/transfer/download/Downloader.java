/*
 * Streams one URL into an SFile with a shared OkHttp client. It resumes from the file's length
 * with a Range header when asked, and appends only when the server answers 206. It tells a
 * listener when it starts, on each chunk and at the end. A cancel flag checked during the read
 * loop, and a success flag readable after the run, let other threads stop it and check the
 * outcome.
 */
package base.sdk.transfer.download;

import com.talnero.base.core.utils.io.sfile.SFile;
import com.talnero.net.http.TransmitException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into a file on the calling thread. With resume, a partly written file is
 * continued with an HTTP range request (a server that ignores the range makes it start over).
 */
public class Downloader {

    /**
     * Progress of a download.
     */
    public interface DownloadListener {
        void onStarted(String url, long completed, long total);

        void onProgress(String url, long completed, long total);

        void onResult(String url, boolean success);
    }

    /**
     * One client is shared by all downloads, with a 15-second connect timeout and a 30-second read
     * timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final SFile target;
    private final boolean resume;
    /**
     * The flag is volatile so that isSucceeded on another thread sees the result of the last
     * start.
     */
    private volatile boolean succeeded;

    public Downloader(String url, SFile target, boolean resume) {
        this.url = url;
        this.target = target;
        this.resume = resume;
    }

    /**
     * Runs the download.
     *
     * @param listener told of the progress (may be null)
     * @param cancel   set to true from another thread to stop (may be null)
     * @throws TransmitException on an HTTP error, an I/O error or a cancel
     */
    public void start(DownloadListener listener, AtomicBoolean cancel) throws TransmitException {
        succeeded = false;
        // The file's length is the resume offset. It is 0 without resume or without a file, and
        // then no Range header is sent.
        long existing = resume && target.exists() ? target.length() : 0L;
        Request.Builder request = new Request.Builder().url(url);
        if (existing > 0) {
            request.header("Range", "bytes=" + existing + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new TransmitException(response.code(), "HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new TransmitException(response.code(), "no body for " + url);
            }
            // Example: with 1,000 bytes on disk and a 206 reply of length 500, completed starts at
            // 1,000 and total is 1,500. With a 200 reply, the file is overwritten from 0.
            boolean append = existing > 0 && response.code() == 206;
            long completed = append ? existing : 0L;
            long total = body.contentLength() < 0 ? -1L : completed + body.contentLength();
            if (listener != null) {
                listener.onStarted(url, completed, total);
            }
            try (InputStream in = body.byteStream(); OutputStream out = target.openOutputStream(append)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The cancel flag is checked after each read and before the write, so the last
                    // chunk is dropped and the partial file is left on disk.
                    if (cancel != null && cancel.get()) {
                        throw new TransmitException(-1, "cancelled: " + url);
                    }
                    out.write(buffer, 0, read);
                    completed += read;
                    if (listener != null) {
                        listener.onProgress(url, completed, total);
                    }
                }
            }
            // A download counts as complete when the length is unknown or when every expected byte
            // arrived.
            succeeded = total < 0 || completed == total;
        } catch (IOException e) {
            throw new TransmitException("download of " + url + " failed", e);
        } finally {
            // onResult runs on every path, after errors and cancels too, and reports false then.
            if (listener != null) {
                listener.onResult(url, succeeded);
            }
        }
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
