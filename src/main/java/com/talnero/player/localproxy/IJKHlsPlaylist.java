/*
 * Empty public class that ProxyManager's native nativeParseM38u declares as its return type.
 */
package com.talnero.player.localproxy;

public class IJKHlsPlaylist {

}
