/*
 * Pairs the BaseNetMethod implementation with the ICLWallpaperMethod interface and adds no
 * members.
 */
package com.telvolor.wallpaper.net;

import framework.base.net.method.BaseNetMethod;

public class CLWallpaperMethod extends BaseNetMethod implements ICLWallpaperMethod {}
