/*
 * Job store behind a downloader. It adds, removes, replaces and looks up jobs by id, and lists
 * them all. canLoad decides whether a job may start.
 */
package ad.download;

import java.util.Collection;

/**
 * Where a downloader keeps its waiting and running jobs.
 */
public interface AdSource {
    boolean canLoad(AdRequest2 request);

    void add(AdRequest2 request);

    void remove(AdRequest2 request);

    Collection<AdRequest2> getAll();

    void update(AdRequest2 request);

    AdRequest2 find(String id);
}
