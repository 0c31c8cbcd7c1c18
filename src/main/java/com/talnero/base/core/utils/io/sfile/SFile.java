/*
 * Provides one file API over both plain java.io.File paths and Android document Uris. The static
 * factories pick the backing subclass: FileSFile for filesystem paths, DocumentSFile for document
 * Uris or DocumentFile trees. Callers then use the abstract members for metadata, streams, moves
 * and deletes. They also drive a cursor-style cycle in which open and seek take an OpenMode and
 * read and write move data through the subclass's handle.
 */
package com.talnero.base.core.utils.io.sfile;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.share.core.base.io.file.impl.DocumentSFile;
import app.share.core.base.io.file.impl.FileSFile;
import lib.core.base.check.Preconditions;
import app.common.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public abstract class SFile {
    /**
     * Passed to open and seek to choose which access the subclass prepares on its handle.
     */
    public enum OpenMode {
        Read, Write, RW
    }

    public static SFile create(File file) {
        return new FileSFile(file);
    }

    /**
     * 简单的通过路径获取SFile, 内部有判断是否为 Document Uri
     */
    public static SFile create(String path) {
        // The global application Context is taken here because DocumentFile.isDocumentUri needs
        // one to recognise document Uris.
        Context context = AppContext.getContext();
        // A plain path such as "/sdcard/a.txt" parses to a Uri with no scheme, so it is not a
        // document Uri and the original string goes to FileSFile unchanged.
        final Uri docUri = Uri.parse(path);
        if (isDocumentUri(context, docUri)) {
            return new DocumentSFile(docUri, false);
        } else {
            return new FileSFile(path);
        }
    }

    public static boolean isContentUri(String path) {
        // A null path is rejected here rather than passed to Uri.parse.
        Preconditions.checkNotNull(path);
        return ContentResolver.SCHEME_CONTENT.equals(Uri.parse(path).getScheme());
    }

    public static boolean enabled = true;

    /**
     * DocumentFile 类可能不存在, 此时返回 false
     */
    public static boolean isDocumentUri(Context context, Uri uri) {
        // Without the androidx DocumentFile class this reports false, so create falls back to
        // FileSFile.
        try {
            return DocumentFile.isDocumentUri(context, uri);
        } catch (NoClassDefFoundError thr) {
            return false;
        }
    }

    public static SFile fromDocumentFile(DocumentFile docTree) {
        return new DocumentSFile(docTree);
    }

    /**
     * The child is resolved by the same backing kind as the parent; any other SFile subclass, or a
     * null parent, yields null, so callers must check the result.
     */
    public static SFile fromParent(SFile parent, String child) {
        if (parent instanceof FileSFile) {
            return new FileSFile((FileSFile) parent, child);
        } else if (parent instanceof DocumentSFile) {
            return new DocumentSFile((DocumentSFile) parent, child);
        }
        return null;
    }

    public abstract boolean exists();

    public abstract boolean isFile();

    public abstract boolean isDirectory();

    public abstract String getName();

    public abstract String getPath();

    public abstract String getAbsolutePath();

    public abstract boolean delete();

    public abstract long lastModified();

    public abstract OutputStream createOutputStream() throws IOException;

    public abstract OutputStream openOutputStream(boolean append) throws IOException;

    public abstract void close();

    public abstract SFile getParent();

    public abstract boolean canWrite();

    public abstract boolean canRead();

    public abstract long length();

    public abstract boolean isAvailable();

    public abstract void open(OpenMode write) throws FileNotFoundException;

    public abstract int read(byte[] data) throws IOException;

    public abstract boolean moveTo(SFile dst);

    public abstract void seek(OpenMode rw, long newOffset) throws IOException;

    public abstract File toFile();

    public abstract void write(byte[] data, int offset, int length) throws IOException;

    /**
     * The base implementation rejects every call, so only a subclass that overrides this supports
     * renaming by display name.
     */
    public boolean renameDisplayName(String displayName) {
        throw new IllegalArgumentException("only document support rename(display) method!");
    }
}
