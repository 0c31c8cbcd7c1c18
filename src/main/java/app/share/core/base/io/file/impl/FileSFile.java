/*
 * Implements SFile directly on one java.io.File and passes every query to it. Random access uses
 * one RandomAccessFile, kept from open until close, delete, moveTo or the next open; read, write
 * and seek share its single file position. Streams from openOutputStream are independent and
 * belong to the caller. moveTo renames when the target is also a FileSFile, and otherwise copies
 * and then deletes.
 */
package app.share.core.base.io.file.impl;

import android.net.Uri;

import com.talnero.base.core.utils.io.sfile.SFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * SFile over a plain java.io.File.
 */
public class FileSFile extends SFile {
    private final File mFile;
    /**
     * Handle from open(), null when closed; read, write and seek go through it.
     */
    private RandomAccessFile mRandomAccessFile;

    public FileSFile(File file) {
        mFile = file;
    }

    /**
     * A filesystem path; a "file://" Uri string is taken as the path it names.
     */
    public FileSFile(String path) {
        if (path != null && path.startsWith("file://")) {
            String uriPath = Uri.parse(path).getPath();
            mFile = new File(uriPath != null ? uriPath : path);
        } else {
            // A null path makes the File constructor throw NullPointerException.
            mFile = new File(path);
        }
    }

    public FileSFile(FileSFile parent, String child) {
        mFile = new File(parent.mFile, child);
    }

    @Override
    public boolean exists() {
        return mFile.exists();
    }

    @Override
    public boolean isFile() {
        return mFile.isFile();
    }

    @Override
    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    @Override
    public String getName() {
        return mFile.getName();
    }

    @Override
    public String getPath() {
        return mFile.getPath();
    }

    @Override
    public String getAbsolutePath() {
        return mFile.getAbsolutePath();
    }

    @Override
    public boolean delete() {
        // Closes the random-access handle first so the file is not held open while being deleted.
        close();
        return mFile.delete();
    }

    @Override
    public long lastModified() {
        return mFile.lastModified();
    }

    /**
     * Creates the parent folders when missing and opens the file empty for writing.
     */
    @Override
    public OutputStream createOutputStream() throws IOException {
        return openOutputStream(false);
    }

    @Override
    public OutputStream openOutputStream(boolean append) throws IOException {
        // The mkdirs result is ignored; if it fails, FileOutputStream throws FileNotFoundException
        // instead.
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        // When append is false, an existing file is truncated to empty.
        return new FileOutputStream(mFile, append);
    }

    @Override
    public void close() {
        if (mRandomAccessFile != null) {
            try {
                mRandomAccessFile.close();
            } catch (IOException ignored) {
            }
            mRandomAccessFile = null;
        }
    }

    @Override
    public SFile getParent() {
        File parent = mFile.getParentFile();
        return parent == null ? null : new FileSFile(parent);
    }

    @Override
    public boolean canWrite() {
        return mFile.canWrite();
    }

    @Override
    public boolean canRead() {
        return mFile.canRead();
    }

    @Override
    public long length() {
        return mFile.length();
    }

    /**
     * An existing file is available when it can be read; a missing one when its folder exists and
     * can be written, so it can be created.
     */
    @Override
    public boolean isAvailable() {
        if (mFile.exists()) {
            return mFile.canRead();
        }
        // getAbsoluteFile gives a bare relative name a parent folder to check.
        File parent = mFile.getAbsoluteFile().getParentFile();
        return parent != null && parent.isDirectory() && parent.canWrite();
    }

    /**
     * Opens the file for read/write/seek; Write and RW open it read-write, creating it if missing.
     */
    @Override
    public void open(OpenMode mode) throws FileNotFoundException {
        close();
        // "rw" creates a missing file but never truncates, so Write mode overwrites in place from
        // position 0.
        mRandomAccessFile = new RandomAccessFile(mFile, mode == OpenMode.Read ? "r" : "rw");
    }

    @Override
    public int read(byte[] data) throws IOException {
        return opened().read(data);
    }

    @Override
    public boolean moveTo(SFile dst) {
        if (dst == null) {
            return false;
        }
        close();
        // Renaming avoids copying; when renameTo fails, for example across mount points, the copy
        // path runs instead.
        if (dst instanceof FileSFile && mFile.renameTo(((FileSFile) dst).mFile)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(mFile);
            out = dst.createOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Closing inside try makes a failing close count as a failed move.
            out.close();
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // The source is deleted only after a full copy; a false result here can leave both copies.
        return mFile.delete();
    }

    /**
     * Moves the read/write position, opening the file in the given mode first if it is not open.
     */
    @Override
    public void seek(OpenMode mode, long newOffset) throws IOException {
        // The mode applies only when nothing is open; an open handle keeps its own mode.
        if (mRandomAccessFile == null) {
            open(mode);
        }
        mRandomAccessFile.seek(newOffset);
    }

    @Override
    public File toFile() {
        return mFile;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        opened().write(data, offset, length);
    }

    /**
     * Guard shared by read and write: using them before open throws IOException instead of
     * NullPointerException.
     */
    private RandomAccessFile opened() throws IOException {
        if (mRandomAccessFile == null) {
            throw new IOException("file not opened: " + mFile);
        }
        return mRandomAccessFile;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
