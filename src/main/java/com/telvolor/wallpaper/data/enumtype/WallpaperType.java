/*
 * Has the same three constants as MediaStoreControler.DownLoadType, but it is a separate type, so
 * values must be mapped between the two.
 */
package com.telvolor.wallpaper.data.enumtype;

public enum WallpaperType {
    //壁纸类型:IMAGE图片，VIDEO视频，NONE（异常、未知）
    IMAGE,VIDEO,NONE;
}
