/*
 * Two contracts of the id batch report. A ReportSource supplies six text values for one item, and
 * a ReportListener receives each source once it is ready.
 */
package cn.zenbedex.android.binder;

/**
 * What the id batch reports: a source of one report item, and a receiver of such sources.
 */
public final class ReportHub {

    private ReportHub() {
    }

    /**
     * One report item's values (ReportItem copies them). id, name and data are the ids found;
     * all may be null.
     */
    public interface ReportSource {
        String getId();

        String getName();

        String getData();

        String getExtra();

        String getContent();

        String getValue();
    }

    public interface ReportListener {
        void report(ReportSource source);
    }
}
