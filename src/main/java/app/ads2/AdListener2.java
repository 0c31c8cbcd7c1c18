/*
 * Receives a loaded ad's url, path and download time, or a failure.
 */
package app.ads2;

public interface AdListener2 {
    void onLoaded(String url, String path, long downloadTime);

    void onFailed(String adId, AdError2 error);
}
