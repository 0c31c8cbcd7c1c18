/*
 * A static helper that makes sure a directory path exists, creating any missing parent
 * directories.
 */
package app.media.player.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Makes the directory with its missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists; a path held by a plain file gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
