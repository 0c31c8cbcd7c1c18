package app.lansatix.feature.common.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.telvolor.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick photos from the gallery for an upload: a small dialog offers the album; the
 * system picker is started from the fragment given to the Builder, whose onActivityResult must be
 * passed on to {@link #onActivityResult}. The picked images are copied to the app's cache, and
 * the listener gets their file paths.
 */
public class AdDialog {
    private static final String TAG = "AdDialog";
    /** Type of a picker that takes one image; any other type takes several. */
    public static final int TYPE_SINGLE = 1;
    static final int REQUEST_PICK_IMAGE = 2001;

    public interface Listener {
        void onCancel();

        void onImagesSelected(List<String> paths);
    }

    private final Fragment fragment;
    private final boolean cancelable;
    private final int type;
    private Listener listener;

    private AdDialog(Builder builder) {
        fragment = builder.fragment;
        cancelable = builder.cancelable;
        type = builder.type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{context.getString(R.string.picker_album)}, (dialog, which) -> {
                    dialog.dismiss();
                    openPicker();
                })
                .setNegativeButton(R.string.fw_cancel, (dialog, which) -> notifyCancel())
                .setCancelable(cancelable);
        if (cancelable) {
            builder.setOnCancelListener(dialog -> notifyCancel());
        }
        builder.show();
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type != TYPE_SINGLE);
        try {
            fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (RuntimeException e) {
            Log.w(TAG, "no gallery to pick from: " + e.getMessage());
            notifyCancel();
        }
    }

    /**
     * Takes the picker's result; results of other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        Context context = fragment.getContext();
        if (resultCode != Activity.RESULT_OK || data == null || context == null) {
            notifyCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (type == TYPE_SINGLE && uris.size() > 1) {
            uris = uris.subList(0, 1);
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = copyToCache(context, uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            notifyCancel();
        } else if (listener != null) {
            listener.onImagesSelected(paths);
        }
    }

    private static String copyToCache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "picked_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".img");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static class Builder {
        private final Fragment fragment;
        private boolean cancelable = true;
        private int type = TYPE_SINGLE;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * {@link #TYPE_SINGLE} for one image; another value for several.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public AdDialog build() {
            return new AdDialog(this);
        }
    }
}
