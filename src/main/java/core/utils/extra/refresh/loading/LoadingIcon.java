package core.utils.extra.refresh.loading;

/**
 * The spinner a pull-to-refresh list shows while it is pulled and while it refreshes. An
 * implementation is a View.
 */
public interface LoadingIcon {

    /**
     * Spins until {@link #reset()}.
     */
    void startSpinning();

    /**
     * Follows the pull: progress is the pulled distance, max the distance that triggers a refresh.
     */
    void setProgress(int progress, int max);

    /**
     * Stops spinning.
     */
    void reset();
}
