/*
 * Implements SFile on a DocumentFile so callers use the same calls as for plain files. An instance
 * either wraps a known document or names a child of a folder. Such a child is looked up through
 * resolve on every query and created through resolveOrCreate only when opened for writing. Random
 * access goes through open, which keeps one ParcelFileDescriptor with input and/or output streams
 * over it. read, write and seek need it, and close, delete, moveTo and the next open release it.
 * Streams from openOutputStream are separate and belong to the caller.
 */
package app.share.core.base.io.file.impl;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.talnero.base.core.utils.io.sfile.SFile;

import app.common.AppContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SFile over a Storage Access Framework document (a content Uri), read and written through the
 * ContentResolver. A child of a document folder may not exist yet: it is created on the first
 * write.
 */
public class DocumentSFile extends SFile {
    private static final String MIME_BINARY = "application/octet-stream";

    /**
     * Not final: null for a child not created yet, filled by resolve or resolveOrCreate, and
     * cleared again when delete removes a child.
     */
    private DocumentFile mDocument;
    /**
     * Set only by the child constructor; together with mChildName it lets the document be found or
     * created later.
     */
    private final DocumentFile mParentDocument;
    private final String mChildName;

    /**
     * Open state from open(), null when closed: Read sets only mInput, Write only mOutput, and RW
     * both.
     */
    private ParcelFileDescriptor mFileDescriptor;
    private FileInputStream mInput;
    private FileOutputStream mOutput;

    /**
     * @param isTree true for a folder Uri granted through ACTION_OPEN_DOCUMENT_TREE, false for a
     *               single document Uri
     */
    public DocumentSFile(Uri uri, boolean isTree) {
        mDocument = isTree
                ? DocumentFile.fromTreeUri(AppContext.getContext(), uri)
                : DocumentFile.fromSingleUri(AppContext.getContext(), uri);
        mParentDocument = null;
        mChildName = null;
    }

    public DocumentSFile(DocumentFile document) {
        mDocument = document;
        mParentDocument = null;
        mChildName = null;
    }

    public DocumentSFile(DocumentSFile parent, String child) {
        // The parent may itself be missing; then mParentDocument is null, the child can never be
        // created, getPath is empty and every query reports it missing.
        mParentDocument = parent.resolve();
        mChildName = child;
        mDocument = mParentDocument == null ? null : mParentDocument.findFile(child);
    }

    /** The document, looked up again for a child that did not exist before. */
    private DocumentFile resolve() {
        // Retried on each call, so a child created elsewhere after construction is found; once
        // found it is cached.
        if (mDocument == null && mParentDocument != null && mChildName != null) {
            mDocument = mParentDocument.findFile(mChildName);
        }
        return mDocument;
    }

    /** The document, created in the parent folder when it does not exist yet. */
    private DocumentFile resolveOrCreate() throws FileNotFoundException {
        DocumentFile document = resolve();
        if (document == null && mParentDocument != null && mChildName != null) {
            document = mParentDocument.createFile(MIME_BINARY, mChildName);
            mDocument = document;
        }
        // Reached for a wrapped null document or when createFile returned null.
        if (document == null) {
            throw new FileNotFoundException("no document for " + getPath());
        }
        return document;
    }

    private static ContentResolver resolver() {
        return AppContext.getContext().getContentResolver();
    }

    @Override
    public boolean exists() {
        DocumentFile document = resolve();
        return document != null && document.exists();
    }

    @Override
    public boolean isFile() {
        DocumentFile document = resolve();
        return document != null && document.isFile();
    }

    @Override
    public boolean isDirectory() {
        DocumentFile document = resolve();
        return document != null && document.isDirectory();
    }

    @Override
    public String getName() {
        DocumentFile document = resolve();
        String name = document == null ? null : document.getName();
        // Falls back to the child name, so a child not created yet still reports the name it will
        // get.
        return name != null ? name : mChildName;
    }

    /**
     * The document Uri; for a child not created yet, its folder's Uri followed by "/" and its name.
     */
    @Override
    public String getPath() {
        DocumentFile document = resolve();
        if (document != null) {
            return document.getUri().toString();
        }
        // For a missing child, the folder Uri and the name are joined with File.separator; an
        // empty string means there is no document and no folder.
        if (mParentDocument != null) {
            return mParentDocument.getUri().toString() + File.separator + mChildName;
        }
        return "";
    }

    @Override
    public String getAbsolutePath() {
        return getPath();
    }

    @Override
    public boolean delete() {
        close();
        DocumentFile document = resolve();
        if (document == null || !document.delete()) {
            return false;
        }
        // A child forgets its deleted document, so a later resolve looks it up afresh and a later
        // write recreates it.
        if (mParentDocument != null) {
            mDocument = null;
        }
        return true;
    }

    @Override
    public long lastModified() {
        DocumentFile document = resolve();
        return document == null ? 0 : document.lastModified();
    }

    @Override
    public OutputStream createOutputStream() throws IOException {
        return openOutputStream(false);
    }

    @Override
    public OutputStream openOutputStream(boolean append) throws IOException {
        // Creating the missing child here is what brings a child document into existence on a
        // streaming write.
        Uri uri = resolveOrCreate().getUri();
        OutputStream out;
        if (append) {
            out = resolver().openOutputStream(uri, "wa");
        } else {
            try {
                // "wt" truncates an existing document; not every provider knows it.
                out = resolver().openOutputStream(uri, "wt");
            } catch (IllegalArgumentException | FileNotFoundException e) {
                // Fallback to plain "w"; whether it truncates is up to the provider.
                out = resolver().openOutputStream(uri, "w");
            }
        }
        // ContentResolver may return null; this becomes FileNotFoundException, so callers only
        // handle IOException.
        if (out == null) {
            throw new FileNotFoundException("cannot write " + uri);
        }
        return out;
    }

    @Override
    public void close() {
        // Streams close before the descriptor they share, each error is swallowed so the rest
        // still close, and the fields are reset so open can run again.
        closeQuietly(mInput);
        closeQuietly(mOutput);
        closeQuietly(mFileDescriptor);
        mInput = null;
        mOutput = null;
        mFileDescriptor = null;
    }

    @Override
    public SFile getParent() {
        // A child's parent is its folder even if the child does not exist yet; otherwise it is the
        // wrapped document's own parent, or null when it has none.
        if (mParentDocument != null) {
            return new DocumentSFile(mParentDocument);
        }
        DocumentFile parent = mDocument == null ? null : mDocument.getParentFile();
        return parent == null ? null : new DocumentSFile(parent);
    }

    @Override
    public boolean canWrite() {
        DocumentFile document = resolve();
        return document != null && document.canWrite();
    }

    @Override
    public boolean canRead() {
        DocumentFile document = resolve();
        return document != null && document.canRead();
    }

    @Override
    public long length() {
        DocumentFile document = resolve();
        return document == null ? 0 : document.length();
    }

    /**
     * An existing document is available when it can be read; a child not created yet when its
     * folder can be written.
     */
    @Override
    public boolean isAvailable() {
        DocumentFile document = resolve();
        if (document != null) {
            return document.canRead();
        }
        return mParentDocument != null && mParentDocument.canWrite();
    }

    /**
     * Opens the document for read/write/seek; Write and RW create a missing child first.
     */
    @Override
    public void open(OpenMode mode) throws FileNotFoundException {
        // Releases any earlier handle first, so one instance holds at most one descriptor.
        close();
        // Read never creates: a missing document ends in FileNotFoundException, while Write and RW
        // create it through resolveOrCreate.
        Uri uri = mode == OpenMode.Read
                ? (resolve() == null ? null : mDocument.getUri())
                : resolveOrCreate().getUri();
        if (uri == null) {
            throw new FileNotFoundException("no document for " + getPath());
        }
        String fdMode = mode == OpenMode.Read ? "r" : (mode == OpenMode.Write ? "w" : "rw");
        ParcelFileDescriptor fd = resolver().openFileDescriptor(uri, fdMode);
        if (fd == null) {
            throw new FileNotFoundException("cannot open " + uri);
        }
        mFileDescriptor = fd;
        // Both streams share the descriptor, and with it one file position.
        if (mode != OpenMode.Write) {
            mInput = new FileInputStream(fd.getFileDescriptor());
        }
        if (mode != OpenMode.Read) {
            mOutput = new FileOutputStream(fd.getFileDescriptor());
        }
    }

    @Override
    public int read(byte[] data) throws IOException {
        // Needs open in Read or RW mode; Write leaves mInput null and fails here.
        if (mInput == null) {
            throw new IOException("document not opened for reading: " + getPath());
        }
        return mInput.read(data);
    }

    /**
     * Copies the content to dst and deletes this document.
     */
    @Override
    public boolean moveTo(SFile dst) {
        if (dst == null) {
            return false;
        }
        close();
        DocumentFile document = resolve();
        if (document == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver().openInputStream(document.getUri());
            if (in == null) {
                return false;
            }
            // A failed copy returns false and keeps this document, though dst may hold part of the
            // content.
            out = dst.createOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // out is cleared before close so finally does not close it twice, and a failing close
            // still reaches the catch and returns false.
            OutputStream written = out;
            out = null;
            written.close();
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // The source is deleted only after a complete copy; delete's result is the move's result,
        // so false can mean both copies remain.
        return delete();
    }

    /**
     * Moves the read/write position, opening the document in the given mode first if it is not
     * open.
     */
    @Override
    public void seek(OpenMode mode, long newOffset) throws IOException {
        // The mode applies only when nothing is open; an open handle is reused as it is.
        if (mFileDescriptor == null) {
            open(mode);
        }
        // The position belongs to the shared descriptor, so moving it through mInput also moves
        // where mOutput writes in RW mode.
        if (mInput != null) {
            mInput.getChannel().position(newOffset);
        } else {
            mOutput.getChannel().position(newOffset);
        }
    }

    /**
     * A document has no java.io.File, except one behind a "file" Uri: null otherwise.
     */
    @Override
    public File toFile() {
        DocumentFile document = resolve();
        if (document == null) {
            return null;
        }
        Uri uri = document.getUri();
        // Only a file-scheme Uri with a path maps to a File; content Uris always give null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (mOutput == null) {
            throw new IOException("document not opened for writing: " + getPath());
        }
        mOutput.write(data, offset, length);
    }

    @Override
    public boolean renameDisplayName(String displayName) {
        DocumentFile document = resolve();
        return document != null && document.renameTo(displayName);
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
