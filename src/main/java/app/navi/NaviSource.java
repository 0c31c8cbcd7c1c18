/*
 * Contract for sources supplying a NaviEntity together with an integer level.
 */
package app.navi;

import com.talnero.entity.NaviEntity;

public interface NaviSource {
    NaviEntity getEntity();
    int getLevel();
}
