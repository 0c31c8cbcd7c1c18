/*
 * Plain constants with no stored code; any numeric form comes from ordinal(), running from DESKTOP
 * 0 to NONE 3.
 */
package com.telvolor.wallpaper.data.enumtype;

public enum WallpaperStatus {
    //壁纸设置位置：桌面，锁屏，桌面与锁屏，否
    DESKTOP,LOCK,BOTH,NONE;
}
