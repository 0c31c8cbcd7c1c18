/*
 * Base for ThreadUtil.Task subclasses, passing null as the task key.
 */
package app.download.scheduler;

import framework.base.utils.env.thread.ThreadUtil;

public class DLTaskBase extends ThreadUtil.Task {
	protected DLTaskBase()
    {
        super(null);
    }
}
