/*
 * Callbacks a downloader makes during a job's life. The boolean returns of onStart and onError
 * steer what the downloader does next.
 */
package ad.download;

/**
 * Events of a download. onStart returning false drops the job; onError returning true retries it.
 */
public interface LoadListener {
    boolean onStart(AdRequest2 request);

    void onProgress(AdRequest2 request, long current, long total);

    boolean onError(AdRequest2 request, Exception e);

    void onComplete(AdRequest2 request, int total);
}
