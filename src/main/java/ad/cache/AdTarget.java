/*
 * enqueue adds a request to the pool and runs it on a fixed thread pool sized by the PIC config's
 * max concurrency, at least 1. run asks the listener's onStart, then loops on download, calling
 * onComplete on success or onError on an AdFormat error. It retries while onError returns true and
 * the request is not cancelled. download writes to the temp file and renames it to the cache file,
 * deleting the temp file on any failure. The pool entry is removed when run ends, however it ends.
 */
package ad.cache;

import com.talnero.base.core.utils.io.sfile.SFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.config.AdConfig;
import ad.download.AdProvider;
import ad.download.AdRequest2;
import ad.download.LoadListener;
import san.error.AdFormat;
import san.resource.ResourceType;

/**
 * Downloads cache jobs into the ad cache folder: each job goes to the URL's temporary file and is
 * renamed to the cache file when complete. Jobs wait in an AdPool; failures are reported as
 * AdFormat errors and retried while the listener asks for it.
 */
public class AdTarget implements AdProvider {
    private final AdPool pool = new AdPool();
    /**
     * Field initializers run in order, and config must come before executor because the pool size
     * reads it. config also supplies the connection timeouts.
     */
    private final AdConfig config = AdFactory.newConfig(ResourceType.PIC);
    private final ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, config.getMaxConcurrent()));
    /**
     * volatile because run reads the listener on pool threads while setListener may be called from
     * another thread. run takes a single copy, so a change mid-job does not affect that job.
     */
    private volatile LoadListener listener;

    @Override
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public AdRequest2 findTask(String key) {
        return pool.find(key);
    }

    @Override
    public void enqueue(AdRequest2 request) {
        // A key already in the pool means the job is queued or running, so a duplicate is dropped.
        if (request == null || pool.find(request.getKey()) != null) {
            return;
        }
        pool.add(request);
        executor.execute(() -> run(request));
    }

    @Override
    public void cancel(AdRequest2 request) {
        if (request != null) {
            // Cancelling removes the pool entry at once, so the same key can be enqueued again
            // while the old run is still stopping.
            request.cancel();
            pool.remove(request);
        }
    }

    private void run(AdRequest2 request) {
        LoadListener l = listener;
        try {
            // No listener, a cancelled request or onStart returning false all end the job without
            // a download; the finally block still removes the request from the pool.
            if (request.isCancelled() || l == null || !l.onStart(request)) {
                return;
            }
            // Each AdFormat error asks onError whether to try again. True increments the retry
            // count and downloads again from the start; false, or a cancel, stops.
            while (!request.isCancelled()) {
                try {
                    int total = download(request, l);
                    l.onComplete(request, total);
                    return;
                } catch (AdFormat e) {
                    if (request.isCancelled() || !l.onError(request, e)) {
                        return;
                    }
                    request.increaseRetryCount();
                }
            }
        } finally {
            pool.remove(request);
        }
    }

    private int download(AdRequest2 request, LoadListener l) throws AdFormat {
        // A null temp or cache file from CacheDirs is a NO_STORAGE error, raised before any
        // network use.
        SFile temp = CacheDirs.getTempFile(request.getUrl());
        SFile target = CacheDirs.getCacheFile(request.getUrl());
        if (temp == null || target == null) {
            throw new AdFormat(AdFormat.NO_STORAGE);
        }
        File tempFile = temp.toFile();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            // Only a final 200 answer is accepted; any other code fails as HTTP.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new AdFormat(AdFormat.HTTP);
            }
            // The length may be -1 when the server sends none; it is passed to onProgress
            // unchanged.
            long length = connection.getContentLengthLong();
            int total = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // A cancel during the copy surfaces as NETWORK, and the catch below then
                    // deletes the temp file. run sees the cancel and stops instead of retrying.
                    if (request.isCancelled()) {
                        throw new AdFormat(AdFormat.NETWORK);
                    }
                    out.write(buffer, 0, n);
                    total += n;
                    l.onProgress(request, total, length);
                }
            }
            // The rename runs only after both streams are closed, so the cache file is never the
            // partly written one. A failed rename is a FILE error.
            if (!tempFile.renameTo(target.toFile())) {
                throw new AdFormat(AdFormat.FILE);
            }
            return total;
        } catch (AdFormat e) {
            tempFile.delete();
            throw e;
        } catch (SocketTimeoutException e) {
            tempFile.delete();
            throw new AdFormat(AdFormat.TIMEOUT);
        } catch (Exception e) {
            tempFile.delete();
            throw new AdFormat(AdFormat.NETWORK);
        } finally {
            // disconnect runs on every path, after any catch block.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
