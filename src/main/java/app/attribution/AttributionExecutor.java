package app.attribution;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread attribution requests are sent on, one after another.
 */
public class AttributionExecutor {
    private static final AttributionExecutor INSTANCE = new AttributionExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AttributionExecutor getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
