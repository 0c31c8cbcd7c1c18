/*
 * Single-method callback that receives a start time and an allow flag and returns a boolean.
 */
package app.pager;

public interface PagerTouchListener {
    boolean onPagerTouchIntercept(long startTime, boolean allow);
}
