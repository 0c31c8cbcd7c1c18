/*
 * Serializable holder for a list of DownloadGarreRelMsg records, exposed only through a plain
 * getter and setter.
 */
package com.example.framework_login.me.autotask;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadExemptData implements Serializable {
    private ArrayList<DownloadGarreRelMsg> tasks;

    public ArrayList<DownloadGarreRelMsg> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<DownloadGarreRelMsg> tasks) {
        this.tasks = tasks;
    }
}
