/*
 * Wraps a WebView with a progress bar and a tappable error overlay, all inflated from one layout.
 * The constructor then applies the WebView settings and installs the two clients, in that order,
 * because both steps use views found during inflation. When a page starts, the WebViewClient shows
 * the progress bar and schedules the overlay to hide. On a main-frame error it cancels that hide,
 * shows the overlay, notifies the PageListener and sends one failure event. The WebChromeClient
 * drives the progress bar and sends one success event when progress reaches 100, while tapping the
 * overlay reloads the URL last passed to loadUrl.
 */
package com.telvolor.wallpaper.widget;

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

import com.example.framework_login.R;
import app.player.cache.NetworkChecker;

import app.ad.stats.PlayItStatusHelper;
import app.common.AppContext;
import framework.base.utils.misc.ui.ToastUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewWrapper extends RelativeLayout {

    public WebView webView;
    public FrameLayout errorView;
    /**
     * Last URL passed to loadUrl; the error overlay's retry reloads this value.
     */
    public String url;
    public ImageView errorImage;
    public TextView errorText;
    public TextView errorSubText;
    public ProgressBar progressBar;
    public PageListener pageListener;
    /**
     * Set by the first main-frame error so that only one failure event is sent; a failing
     * subresource such as an image sends none. Nothing in this class resets it, so later errors
     * on this instance send nothing.
     */
    public final AtomicBoolean errorReported = new AtomicBoolean(false);
    /**
     * Set the first time progress reaches 100 while no failure has been sent, so the success event
     * goes out at most once per instance; nothing in this class resets it.
     */
    public final AtomicBoolean loadResultReported = new AtomicBoolean(false);

    /**
     * Callbacks forwarded from the clients; onReceivedError is forwarded only for main-frame
     * errors.
     */
    public interface PageListener {
        void onPageFinished();

        void onPageStarted();

        void onReceivedError();
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first: configureSettings and setupClients dereference webView, and the
     * clients use progressBar and errorView, which are only assigned during inflation.
     */
    public WebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        configureSettings();
        setupClients();
    }

    public final void setupClients() {
        webView.setWebViewClient(new WebViewClient() {

            // Held in a field so that onReceivedError can cancel exactly the Runnable that
            // onPageStarted posted; removeCallbacks matches by instance, so a fresh lambda would
            // not be removed.
            private final Runnable hideErrorTask = this::hideErrorView;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default returns false, so the WebView loads every link itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(VISIBLE);
                // The delay keeps the error overlay visible for 500 ms while a retry starts,
                // instead of flashing it away at once. A main-frame error in that time cancels the
                // hide, so the overlay stays.
                errorView.postDelayed(hideErrorTask, 500);

                if (pageListener != null) pageListener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(GONE);

                if (pageListener != null) pageListener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for images, scripts and other subresources return here and leave the
                // overlay and progress bar untouched.
                if (!request.isForMainFrame()) return;
                // Removing the pending hide first stops a hide posted by the load that just
                // started from clearing the overlay up to 500 ms later.
                errorView.removeCallbacks(hideErrorTask);
                progressBar.setVisibility(GONE);
                errorView.setVisibility(View.VISIBLE);

                if (pageListener != null) pageListener.onReceivedError();

                if (errorReported.compareAndSet(false, true)) {
                    setLoadUrlResult(false);
                }
            }

            private void hideErrorView() {
                errorView.setVisibility(GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: 40 shows the bar if it was hidden and sets it to 40; 100 hides the bar
                // and may send the success event.
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);

                    // Success is sent at most once and only while no failure has been sent;
                    // errorReported is checked on its own, so a failure after a success is still
                    // sent.
                    if (!errorReported.get() && loadResultReported.compareAndSet(false, true)) {
                        setLoadUrlResult(true);
                    }
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public final void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to the wrapper, so the
        // lookups below search those children.
        View view = inflater.inflate(R.layout.lansatix_web_view_wrapper, this);

        webView = view.findViewById(R.id.mWebView);
        progressBar = view.findViewById(R.id.pbBrowser);
        errorImage = view.findViewById(R.id.ivError);
        errorText = view.findViewById(R.id.tvError);
        errorSubText = view.findViewById(R.id.tvError2);

        errorView = view.findViewById(R.id.mErrorView);
        errorView.setOnClickListener(v -> onErrorViewClick(context, v));
    }

    /**
     * With no network, the overlay stays up and a toast is shown. Otherwise the stored url is
     * reloaded, which triggers onPageStarted and the delayed hide.
     */
    private void onErrorViewClick(Context context, View v) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            webView.loadUrl(url);
        } else {
            ToastUtils.show(context.getString(R.string.lansatix_web_no_network), 1);
        }
    }

    /**
     * Turns on JavaScript, DOM storage, databases, form data and geolocation and turns off zoom;
     * wide viewport plus overview mode fit the page to the view's width.
     */
    public final void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // Enable local storage
        settings.setDatabaseEnabled(true);

        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The check is strictly greater than LOLLIPOP, so this applies from API 22; compatibility
        // mode lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 设置滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    /**
     * Stores the URL before loading so that a retry from the error overlay reloads the same
     * address.
     */
    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    /**
     * The wrapper keeps its webView reference after destroy, so no method that touches the WebView
     * should be called afterwards.
     */
    public void release() {
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    /**
     * Only fills in the overlay's image and texts; the client callbacks decide whether the overlay
     * is visible.
     */
    public void showError(int errorImage, String errorText, String errorSubText) {
        this.errorImage.setImageResource(errorImage);
        this.errorText.setText(errorText);
        this.errorSubText.setText(errorSubText);
    }

    /**
     * Returns true when a history step was taken, so the caller can consume a back press; false
     * leaves the press to the caller.
     */
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public FrameLayout getFragment() {
        return errorView;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setProgressDrawable(@DrawableRes int id) {
        progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(id));
    }

    /**
     * Sends a status event named result_content, built with AppContext.getContext(), whose current
     * path marks the preload as success or fail.
     */
    private void setLoadUrlResult(boolean success) {
        String event = "result_content";
        String pveCur = success ? "/H5/preload/success"
                : "/H5/preload/fail";
        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
        builder.setEvent(event);
        builder.setPveCur(pveCur);
        builder.build().report();
    }
}
