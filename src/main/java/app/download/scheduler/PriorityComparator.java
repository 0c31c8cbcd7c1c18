/*
 * Orders download tasks by ascending DLPriority value, so a priority queue yields the lowest
 * first.
 */
package app.download.scheduler;

import com.talnero.net.download.DLTask;

import java.util.Comparator;

public class PriorityComparator implements Comparator<DLTask> {
	@Override
	public int compare(DLTask task1, DLTask task2) {
		return DLPriority.priorityOf(task1) - DLPriority.priorityOf(task2);
	}
}
