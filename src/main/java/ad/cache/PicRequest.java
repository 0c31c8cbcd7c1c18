/*
 * Wraps a CacheRequest as a download job. It maps the request's type string to a ResourceType and
 * points the download at a temporary cache file derived from the URL. The job's CacheRecord is
 * attached afterwards through setRecord and read back through getRecord.
 */
package ad.cache;

import com.talnero.base.core.utils.io.sfile.SFile;

import ad.download.AdRequest2;
import san.ap.CacheRecord;
import san.ap.CacheRequest;
import san.resource.ResourceType;

/**
 * Download job of one cache request; it downloads into the URL's temporary cache file.
 */
public class PicRequest extends AdRequest2 {
    private final CacheRequest item;
    /**
     * Volatile so a record set on one thread is seen by another thread reading it.
     */
    private volatile CacheRecord record;

    public PicRequest(CacheRequest item) {
        super(item.getUrl(), typeOf(item.getType()));
        this.item = item;
    }

    /**
     * Unknown or null type names fall back to PIC. valueOf throws IllegalArgumentException for an
     * unknown name and NullPointerException for null, and both are caught here.
     */
    private static ResourceType typeOf(String type) {
        try {
            return ResourceType.valueOf(type);
        } catch (Exception e) {
            return ResourceType.PIC;
        }
    }

    public CacheRequest getItem() {
        return item;
    }

    public CacheRecord getRecord() {
        return record;
    }

    public void setRecord(CacheRecord record) {
        this.record = record;
    }

    public SFile getFile() {
        return CacheDirs.getTempFile(getUrl());
    }
}
