/*
 * A single count query that an indicator uses to size its dots.
 */
package lib.core.ui.widget.indicator;

/**
 * A pager that tells an indicator how many dots to show (which may differ from its page count).
 */
public interface IndicatorCountProvider {
    int getIndicatorCount();
}
