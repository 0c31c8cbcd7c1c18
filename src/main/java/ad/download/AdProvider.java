/*
 * Contract for a download engine: jobs are enqueued, looked up by key, cancelled, and reported to
 * a single listener.
 */
package ad.download;

/**
 * A downloader: takes jobs, runs them and reports to its listener.
 */
public interface AdProvider {
    void setListener(LoadListener listener);

    AdRequest2 findTask(String key);

    void enqueue(AdRequest2 request);

    void cancel(AdRequest2 request);
}
