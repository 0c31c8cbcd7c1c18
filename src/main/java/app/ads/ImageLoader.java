/*
 * Loads images into ImageViews with Glide. Each load goes through TaskExecutor: on a pool thread,
 * SourceManager turns the URL into a cached path, and on the main thread a Glide request is built
 * for that path. The request decodes as GIF or drawable depending on the path's ending. Optional
 * placeholder, rounded-corner, listener and result-callback settings are layered on by the public
 * entry points, which all delegate to two internal loaders.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.common.ContextUtils;
import app.common.CornerTransform;
import app.log.Logger;
import ad.cache.SourceManager;

/**
 * 图片加载器，采用Glide实现
 */
public class ImageLoader {

    /**
     * Created lazily by getInstance and reused after that.
     */
    public static ImageLoader instance;
    public interface LoadCallback {
        void onResult(boolean success);
    }

    /**
     * RESOURCE makes Glide's disk cache keep the decoded and transformed result rather than the
     * source data.
     */
    public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static RequestManager buildRequestManager(Context context) {
        // When ContextUtils.needsAppContext says so, the request is bound to the application
        // context instead of the given context.
        if (ContextUtils.needsAppContext(context)) {
            return Glide.with(context.getApplicationContext());
        } else {
            return Glide.with(context);
        }
    }

    public final boolean isGifPath(String path) {
        if (URLUtil.isNetworkUrl(path)) {
            String fileName = URLUtil.guessFileName(path, null, null);
            if (!TextUtils.isEmpty(fileName)) {
                path = fileName;
            }
        }
        return path.toLowerCase().endsWith("gif");
    }

    public final void loadImageInternal(Context context, String url, ImageView imageView, int placeholder, LoadCallback callback) {
        // An empty URL with a placeholder shows the placeholder at once and starts no task. An
        // empty URL with placeholder 0 still goes through the full load.
        if (TextUtils.isEmpty(url) && placeholder != 0) {
            imageView.setImageResource(placeholder);
            return;
        }

        // execute runs on a pool thread and callBackOnUIThread runs afterwards on the main thread.
        // If getCachedPath throws, Task2 still calls back, and path keeps the original URL.
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            public String path = url;

            @Override
            public void execute() {
                path = SourceManager.getCachedPath(url);
            }

            @Override
            public void callBackOnUIThread() {
                try {
                    RequestManager glide = buildRequestManager(context);
                    RequestBuilder builder;
                    if (isGifPath(path)) {
                        builder = glide.asGif();
                    } else {
                        builder = glide.asDrawable();
                    }

                    // The placeholder, disk strategy and 3000 ms timeout are applied only when a
                    // placeholder is given; otherwise Glide's defaults are used.
                    if (placeholder != 0) {
                        builder.apply(
                                new RequestOptions()
                                        .placeholder(placeholder)
                                        .diskCacheStrategy(diskCacheStrategy)
                                        .timeout(3000)
                        );
                    }

                    // Both listener methods return false, so Glide still sets the image or error
                    // state on the view itself after the callback reports the result.
                    builder.load(path).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) callback.onResult(true);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (callback != null) callback.onResult(false);
                            return false;
                        }
                    }).into(imageView);
                } catch (Exception e) {
                    // An exception while building the request is only logged; the callback is not
                    // called in that case.
                    Logger.error("San.ImageLoader", "load url failed: ", e);
                }
            }
        });
    }

    /**
     * A placeholder of 0 means no placeholder and no extra request options.
     */
    public void loadImage(Context context, String url, ImageView image) {
        loadImageInternal(context, url, image, 0, null);
    }

    public void loadImageWithPlaceholder(Context context, String url, ImageView image, int placeholder) {
        loadImageInternal(context, url, image, placeholder, null);
    }

    public void loadImageWithCallback(Context context, String url, ImageView image, LoadCallback callback) {
        loadImageInternal(context, url, image, 0, callback);
    }

    @SuppressLint("CheckResult")
    public final void loadImageWithOptions(Context context, String url, ImageView image, int placeholder, int cornerRadius, RequestListener<Object> listener, boolean mask) {
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            public String path = url;

            @Override
            public void execute() {
                path = SourceManager.getCachedPath(url);
            }

            @Override
            public void callBackOnUIThread() {
                try {
                    BaseRequestOptions options = new RequestOptions().placeholder(placeholder).diskCacheStrategy(diskCacheStrategy);
                    // Corners are rounded only when both conditions hold; a radius of 0 or mask
                    // false leaves the image square.
                    if (cornerRadius > 0 && mask) {
                        // The transform's return value is dropped, which is what the CheckResult
                        // suppression on the method covers.
                        options.transform(new CornerTransform(cornerRadius));
                    }
                    RequestManager glide = buildRequestManager(context);
                    RequestBuilder builder = glide.load(path);

                    builder.apply(options)
                            .listener(listener)
                            .into(image);
                } catch (Exception e) {
                    Logger.error("San.ImageLoader", "load url failed: ", e);
                }
            }
        });
    }

    public void loadImageSized(Context context, String url, ImageView image, int placeholder, int cornerRadius) {
        // With mask set to true, any positive cornerRadius rounds the corners.
        loadImageWithOptions(context, url, image, placeholder, cornerRadius, null, true);
    }
}
