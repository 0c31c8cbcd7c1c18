/*
 * Carries out the picture-saving command. showDialog starts an ImageSaver whose listener is a
 * NativeCommandHandler built from this object and the ErrorListener. ImageSaver downloads the
 * image on a new thread and checks that the bytes decode as an image. It then inserts an entry
 * into the shared image collection and writes the bytes into it. Finally it posts the outcome to
 * the main thread, where onImageSaved or onError is called.
 */
package app.mraid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;

import app.log.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The device side of the MRAID commands an ad calls. showDialog is the store-picture command's
 * confirmed step (DialogClickListener is the dialog's button): it saves the image at the given
 * address to the picture gallery, and a failure reaches the ad's ErrorListener through
 * NativeCommandHandler.
 */
public class NativeCommands {

    /**
     * Told when a command cannot be carried out.
     */
    public interface ErrorListener {
        void onFailure(MraidException exception);
    }

    /**
     * Returns at once; the result arrives later on the main thread. Each call starts its own
     * thread, so calling it twice saves the image twice.
     */
    public void showDialog(Context context, String imageUrl, ErrorListener listener) {
        new ImageSaver(context, new NativeCommandHandler(this, listener)).save(imageUrl);
    }

    /**
     * Downloads an image in the background and adds it to the gallery (Pictures); the listener is
     * told on the main thread.
     */
    public static class ImageSaver {

        public interface ImageListener {
            void onImageSaved();

            void onError();
        }

        /**
         * One static client, so all saves share its connection pool and threads.
         */
        private static final OkHttpClient CLIENT = new OkHttpClient();

        private final Context context;
        private final ImageListener listener;

        public ImageSaver(Context context, ImageListener listener) {
            // The application context is kept, so an activity passed in is not held alive by the
            // background thread.
            this.context = context.getApplicationContext();
            this.listener = listener;
        }

        public void save(final String imageUrl) {
            // The download runs on a new thread because network calls are not allowed on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean saved = download(imageUrl);
                    // The handler is bound to the main looper, so the listener always runs on the
                    // main thread, whichever thread called save.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                listener.onImageSaved();
                            } else {
                                listener.onError();
                            }
                        }
                    });
                }
            }, "mraid-store-picture").start();
        }

        private boolean download(String imageUrl) {
            // null or "" fails at once, with no network call.
            if (TextUtils.isEmpty(imageUrl)) {
                return false;
            }
            // try-with-resources closes the response on every return path. Request.Builder.url
            // throws IllegalArgumentException for a string that is not an http or https URL, and
            // the catch below turns that into false.
            try (Response response = CLIENT.newCall(new Request.Builder().url(imageUrl).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return false;
                }
                // Reads the whole image into memory before it is checked or written.
                byte[] bytes = body.bytes();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the header, so no bitmap is allocated. outMimeType
                // is set, for example to "image/png", only when the format is recognised; null
                // means the bytes are not a decodable image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (options.outMimeType == null) {
                    return false;
                }
                return insert(bytes, options.outMimeType, Uri.parse(imageUrl).getLastPathSegment());
            } catch (IOException | IllegalArgumentException | SecurityException e) {
                Logger.warn("Ads.MraidNativeCommands", "store picture failed: " + e);
                return false;
            }
        }

        private boolean insert(byte[] bytes, String mimeType, String name) throws IOException {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME,
                    TextUtils.isEmpty(name) ? "ad_image_" + System.currentTimeMillis() : name);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            // RELATIVE_PATH exists only from Android 10 (Q). On older releases the provider
            // chooses the location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null uri means the provider refused the entry, so nothing is written.
            if (uri == null) {
                return false;
            }
            // The stream is closed by try-with-resources. An IOException from write propagates to
            // download, which logs it and returns false.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    return false;
                }
                out.write(bytes);
            }
            return true;
        }
    }
}
