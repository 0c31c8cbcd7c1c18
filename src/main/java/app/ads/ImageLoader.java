package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.common.ContextUtils;
import app.common.CornerTransform;
import log.Logger;
import ad.cache.SourceManager;

/**
 * 图片加载器，采用Glide实现
 */
public class ImageLoader {

    public static ImageLoader instance;
    public interface LoadCallback {
        void onResult(boolean success);
    }

    public static final f.e.a.l.j.j_2 diskCacheStrategy = f.e.a.l.j.j_2.d;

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

    public static f.e.a.g_2 buildRequestManager(Context context) {
        if (ContextUtils.needsAppContext(context)) {
            return f.e.a.b.t(context.getApplicationContext());
        } else {
            return f.e.a.b.t(context);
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

    /**
     * An empty url with a placeholder shows the placeholder and skips loading. An empty url with
     * placeholder 0 still goes through the full load.
     */
    public final void loadImageInternal(Context context, String url, ImageView imageView, int placeholder, LoadCallback callback) {
        if (TextUtils.isEmpty(url) && placeholder != 0) {
            imageView.setImageResource(placeholder);
            return;
        }

        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            // This starts as the raw url, so if getCachedPath throws, the load still runs with the
            // original url.
            public String path = url;

            @Override
            public void execute() {
                // Runs on a pool thread. The image request itself is built afterwards on the main
                // thread.
                path = SourceManager.getCachedPath(url);
            }

            @Override
            public void callBackOnUIThread() {
                // Any exception here, including a null path reaching isGifPath, is logged, and the
                // image view is left as it was.
                try {
                    f.e.a.g_2 glide = buildRequestManager(context);
                    f.e.a.f_2 builder;
                    if (isGifPath(path)) {
                        builder = glide.m();
                    } else {
                        builder = glide.k();
                    }

                    // With placeholder 0 this whole options block is skipped.
                    if (placeholder != 0) {
                        builder.b(
                                new f.e.a.p.g_2()
                                        .X(placeholder)
                                        .h(diskCacheStrategy)
                                        .i0(3000)
                        );
                    }

                    builder.E0(path).B0(new f.e.a.p.f_2<Drawable>() {
                        @Override
                        public boolean k(Drawable resource, Object model, f.e.a.p.k.i_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The callback is optional. It receives true from this override and
                            // false from the one below.
                            if (callback != null) callback.onResult(true);
                            return false;
                        }

                        @Override
                        public boolean i(@Nullable GlideException e, Object model, f.e.a.p.k.i_2<Drawable> target, boolean isFirstResource) {
                            if (callback != null) callback.onResult(false);
                            return false;
                        }
                    }).z0(imageView);
                } catch (Exception e) {
                    Logger.error("San.ImageLoader", "load url failed: ", e);
                }
            }
        });
    }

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
    public final void loadImageWithOptions(Context context, String url, ImageView image, int placeholder, int cornerRadius, f.e.a.p.f_2<Object> listener, boolean mask) {
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            public String path = url;

            @Override
            public void execute() {
                path = SourceManager.getCachedPath(url);
            }

            @Override
            public void callBackOnUIThread() {
                try {
                    f.e.a.p.a options = new f.e.a.p.g_2().X(placeholder).h(diskCacheStrategy);
                    // Corners are only rounded when the radius is positive and mask is true.
                    if (cornerRadius > 0 && mask) {
                        options.j0(new CornerTransform(cornerRadius));
                    }
                    f.e.a.g_2 glide = buildRequestManager(context);
                    glide.b(listener);

                    glide.w(path)
                            .b(options)
                            .z0(image);
                } catch (Exception e) {
                    Logger.error("San.ImageLoader", "load url failed: ", e);
                }
            }
        });
    }

    public void loadImageSized(Context context, String url, ImageView image, int placeholder, int cornerRadius) {
        loadImageWithOptions(context, url, image, placeholder, cornerRadius, null, true);
    }
}
