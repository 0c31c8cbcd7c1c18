/*
 * An immutable outcome built through its Builder. A handler creates a Builder with its success,
 * optionally changes the fallback and report flags, then calls build.
 */
package ad.action;

/**
 * Outcome of one handler's action: whether it succeeded, whether the caller should still fall back
 * (e.g. to the market), and whether the action trackers are to be reported.
 */
public class ActionResult {
    public final boolean success;
    public final boolean needsFallback;
    public final boolean shouldReport;

    public ActionResult(Builder builder) {
        this.success = builder.success;
        this.needsFallback = builder.needsFallback;
        this.shouldReport = builder.shouldReport;
    }

    public static class Builder {
        public boolean success;
        public boolean needsFallback;
        public boolean shouldReport;

        public Builder(boolean success) {
            this.success = success;
            // shouldReport starts equal to success, so a successful action reports and a failed
            // one does not unless setShouldReport changes it. needsFallback starts false.
            this.shouldReport = success;
        }

        /**
         * The setters return the builder so calls chain. Example: new
         * Builder(false).setNeedsFallback(true).build() gives success false, needsFallback true
         * and shouldReport false.
         */
        public Builder setNeedsFallback(boolean needsFallback) {
            this.needsFallback = needsFallback;
            return this;
        }

        public Builder setShouldReport(boolean shouldReport) {
            this.shouldReport = shouldReport;
            return this;
        }

        public ActionResult build() {
            return new ActionResult(this);
        }
    }
}
