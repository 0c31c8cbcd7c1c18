/*
 * Interface that extends ICLSZMethod and declares no members of its own.
 */
package com.telvolor.wallpaper.net;

import com.talnero.net.rmframework.ICLSZMethod;

public interface ICLWallpaperMethod extends ICLSZMethod {
}
