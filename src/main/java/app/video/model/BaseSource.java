/*
 * Base for AltSource, SourceHolder and UrlSource: keeps one mutable uri and offers checked casts
 * to a subclass.
 */
package app.video.model;

import androidx.annotation.WorkerThread;

public class BaseSource {

    public String uri;

    public BaseSource(String uri) {
        this.uri = uri;
    }

    /**
     * Returns null instead of throwing when this object is not of the target type, e.g.
     * castTo(UrlSource.class) on an AltSource.
     */
    public <T> T castTo(Class<T> target) {
        return isInstanceOf(target) ? target.cast(this) : null;
    }

    public <T> boolean isInstanceOf(Class<T> target) {
        return target.isInstance(this);
    }

    @WorkerThread
    public void prepare() {
    }

    @Override
    public String toString() {
        return "source: " + uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
