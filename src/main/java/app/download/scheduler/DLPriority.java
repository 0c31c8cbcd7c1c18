/*
 * Gives each download task a sort key: 15500 for video cache or hybrid packages, 13500 for upgrade
 * packages, otherwise Integer.MAX_VALUE.
 */
package app.download.scheduler;

import com.talnero.net.download.DLTask;
import com.talnero.net.download.DLTask.Status;
import com.talnero.net.download.Defs.Feature;

public class DLPriority {

	public static int priorityOf(DLTask task) {
		int ret = Integer.MAX_VALUE;
        if (task.getFeature() == Feature.VideoCache
                || task.getFeature() == Feature.HybridPkgDl) // video cache
        	ret = 15500;
        else if(task.getFeature() == Feature.UpgradePkgDl)
        	ret = 13500;
        // A paused task's key drops by 10, so it sorts just ahead of unpaused tasks of its
        // feature.
        if(task.getStatus() == Status.Pause) // pausing
        	ret -= 10;
        return ret;
	}
}
