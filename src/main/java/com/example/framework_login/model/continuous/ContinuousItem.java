/*
 * Holds a continuous sign-in panel: title, button text, the number of days signed in a row,
 * whether signing today is allowed, and the list of OneDayTask entries. toString prints that list
 * through each task's own toString.
 */
package com.example.framework_login.model.continuous;

import java.io.Serializable;
import java.util.List;

public class ContinuousItem implements Serializable {

    public String title;
    public String button_text;

    //连续签到几天
    public int progress;
    public boolean can_sign_today;

    public List<OneDayTask> tasks;

    @Override
    public String toString() {
        return "ContinuousItem{" +
                "title='" + title + '\'' +
                ", button_text='" + button_text + '\'' +
                ", progress=" + progress +
                ", can_sign_today=" + can_sign_today +
                ", tasks=" + tasks +
                '}';
    }
}
