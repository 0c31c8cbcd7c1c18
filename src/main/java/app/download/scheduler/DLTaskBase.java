package app.download.scheduler;

import app.common.base.thread.TaskHelper;

public class DLTaskBase extends TaskHelper.Task {
	protected DLTaskBase()
    {
        // Passes null where DLScheduler passes the task key.
        super(null);
    }
}
