package com.talnero.siplayer.api.ijk;

/**
 * The ijk player's cache service, looked up under "ijk_cache" (app.player.service.ijk.IjkServices).
 */
public interface ICacheServiceIjk {
}
