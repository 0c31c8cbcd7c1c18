/*
 * Serves an app asset to the ijk player as an IMediaDataSource. getSize opens an
 * AssetFileDescriptor once and caches its length; readAt reads from a lazily opened asset stream,
 * and close releases both so later calls reopen them.
 */
package app.player.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AssetMediaDataSource implements IMediaDataSource {
    public final AssetManager assets;
    public String assetPath;
    public InputStream stream;

    public AssetMediaDataSource(Context context, String path) {
        assets = context.getAssets();
        assetFd = null;
        assetPath = path;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }

        if (assetFd != null) {
            assetFd.close();
            assetFd = null;
        }
    }

    public AssetFileDescriptor assetFd;
    public long size;

    @Override
    public long getSize() throws IOException {
        if (assetFd == null) {
            assetFd = assets.openFd(assetPath);
            size = assetFd.getLength();
        }

        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size)
            throws IOException {
        // 读取长度为0时重新打开流并定位到position
        if(size ==0){
            if (stream != null) {
                stream.close();
                stream = null;
            }
            stream = assets.open(assetPath, AssetManager.ACCESS_RANDOM);
            stream.skip(position);
            return 0;
        }

        if (stream == null) {
            stream = assets.open(assetPath, AssetManager.ACCESS_RANDOM);
        }

        return stream.read(buffer, offset, size);
    }
}
