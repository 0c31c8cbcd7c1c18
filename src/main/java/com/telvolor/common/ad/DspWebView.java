/*
 * Wraps a WebView with JavaScript enabled in a layout inflated from dsp_web_view, with a progress
 * bar and a reload overlay. The constructor first builds the views, then applies settings and
 * clients, so initWebView has to run first. loadUrl remembers the url that a tap on the overlay
 * reloads when the network is available. The WebViewClient and WebChromeClient drive the progress
 * bar and the overlay and forward page start, finish and error events to an optional
 * PageStateListener. After destroyWebView the WebView is no longer usable.
 */
package com.telvolor.common.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.telvolor.common.R;
import app.player.cache.NetworkChecker;

@SuppressLint({"SetJavaScriptEnabled"})
public class DspWebView extends RelativeLayout {

    public WebView webView;
    public String url;

    public FrameLayout getFragment() {
        return fragmentLayout;
    }

    // The reload overlay: shown on a main-frame error, hidden shortly after a page starts, and a
    // tap on it calls reloadUrl.
    public FrameLayout fragmentLayout;
    public ProgressBar progressBar;
    // Optional; each callback checks it for null.
    public PageStateListener pageListener;

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public DspWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    // The order matters: configSettings and setupClients use webView, progressBar and
    // fragmentLayout, which only initWebView assigns.
    public DspWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);/*初始化布局*/
        configSettings();/*init basic settings*/
        setupClients(); /*add web clients and listeners to webview*/
        initJsBridge(); /*add javascript bridge*/

    }

    // Reloads the url last passed to loadUrl, gated on NetworkChecker.isNetworkAvailable. url is
    // null if loadUrl was never called.
    private void reloadUrl(Context context, View view) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 如果能够返回上一页则返回true并返回上一页返回false
     */
    public boolean goBack() {
        // Returns false when there is no history, so the caller can handle back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /*初始化网页*/
    public final void setupClients() {
        webView.setWebViewClient(new WebViewClient() {
            private void hideReloadLayout() {
                fragmentLayout.setVisibility(GONE);
            }

            // A single runnable instance, so onReceivedError can cancel exactly the pending hide
            // that onPageStarted posted.
            private final Runnable hideReloadTask = this::hideReloadLayout;

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(GONE);
                if (pageListener != null) {
                    pageListener.onPageFinished();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                progressBar.setVisibility(VISIBLE); //显示进度条
                //五百毫秒后隐藏重新加载布局
                fragmentLayout.postDelayed(hideReloadTask, 500);
                if (pageListener != null) {
                    pageListener.onPageStarted();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // This overload also reports failed subresources; only main-frame failures show
                // the reload overlay.
                super.onReceivedError(webView, request, error);
                if (request.isForMainFrame()) {
                    fragmentLayout.removeCallbacks(hideReloadTask);
                    progressBar.setVisibility(GONE);   //隐藏进度条
                    fragmentLayout.setVisibility(VISIBLE);    //显示重新加载
                }
                // The listener hears of every error, subresource failures included, not only those
                // that show the overlay.
                if (pageListener != null) {
                    pageListener.onReceivedError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defers to the default, which keeps each navigation inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100 the bar is hidden; below that it is shown again if hidden, so a page that
                // reports progress again after finishing brings the bar back.
                if (i >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }
        });
    }

    /**
     * Initiates the fragment layout and all elements within
     */
    public final void initWebView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly to it.
        View rootView = inflater.inflate(R.layout.dsp_web_view, this);
        webView = rootView.findViewById(R.id.web_view);
        progressBar = rootView.findViewById(R.id.web_progress);
        ImageView webBack = rootView.findViewById(R.id.web_back);
        TextView mainTitle = rootView.findViewById(R.id.web_title);
        TextView gameSubTitle = rootView.findViewById(R.id.web_sub_title);

        fragmentLayout = rootView.findViewById(R.id.web_reload_layout);
        // Captures the construction context, which reloadUrl uses for its network check.
        fragmentLayout.setOnClickListener(v -> reloadUrl(context, v));
    }


    /**
     * setting the web settings and configurations.
     */
    public final void configSettings() {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);    //设置使用支持js的webView.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);    //设定支持多窗口.
        settings.setSupportZoom(false); //不支持缩放功能.
        settings.setBuiltInZoomControls(false); //是否显示缩放按钮，默认不显示.
        settings.setDisplayZoomControls(false);
        settings.setDatabaseEnabled(true); //允许数据库操作本地存储
        settings.setSaveFormData(true); // 允许存储表单数据
        settings.setDomStorageEnabled(true);  //设置可使用localStorage.
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);

        // 下面两个方法，可以设定WebView的大小与网页的大小相同.
        settings.setUseWideViewPort(true);  //将图片调整到适合webView的大小.
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小.

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //api大于21
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setHorizontalScrollBarEnabled(false); // 定义水平滚动条是否显示
        webView.setScrollbarFadingEnabled(true); //定义一个布尔值决定滚动条是否渐隐
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 指定滚动条的风格
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 定义阅读器如何处理边缘阴影
    }

    public void setPageListener(PageStateListener listener) {
        this.pageListener = listener;
    }


    @SuppressLint("JavascriptInterface")
    public final void initJsBridge() {

    }


    public void loadUrl(String url) {
        // Stored before loading, so the reload overlay retries this url.
        this.url = url;
        webView.loadUrl(url);
    }

    public void destroyWebView() {
        // A destroyed WebView must not be used again, so later loadUrl or goBack calls on this
        // view are invalid.
        webView.setVisibility(GONE);
        webView.destroy();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setProgressDrawable(@DrawableRes int drawable) {
        //为进度条设置样式同时更改部分样式
        progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(drawable));
    }

    // All three methods are called from the WebViewClient callbacks set up in setupClients.
    public interface PageStateListener {
        /**
         * 当web加载的时候回调
         */
        void onPageStarted();

        /**
         * 当web加载完成时回调
         */
        void onPageFinished();

        /**
         * 当web加载出错的时候
         */
        void onReceivedError();
    }
}
