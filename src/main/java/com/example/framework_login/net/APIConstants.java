/*
 * Shared string key names for command, task, business type, device and progress fields.
 */
package com.example.framework_login.net;

public interface APIConstants {

    String CMD_ID = "cmd_id";
    String DATA = "data";
    String TASK_ID = "task_id";
    String BIZ_TYPE = "biz_type";
    String DEVICE_ID = "device_id";
    String PROGRESS = "progress";


}
