/*
 * Callback that receives the new PageSortType when sorting changes.
 */
package app.wallpaper.listener;

import com.telvolor.wallpaper.data.model.PageSortType;

public interface PageSortListener {
    void onSortChanged(PageSortType sortType);
}
