/*
 * Shows a DspWebView full-screen under a transparent status bar. It loads the URL from the
 * privacy-policy URL extra and puts the title extra in a header bar. onCreate finds the four views
 * and stores them through setters that reject null; the matching getters throw if read before
 * onCreate has set them. Back goes to the web view's history first, and onDestroy tears down the
 * web view.
 */
package com.telvolor.common.ad.dsp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvolor.common.R;
import com.telvolor.common.ad.DspWebView;

import kotlin.jvm.internal.Intrinsics;

/**
 *内置DSP浏览器 - 主要功能是展示DSP的内容
 */
public class DspBrowserActivity extends Activity {

    /**
     * Throws an uninitialized-property error, instead of returning null, when onCreate has not set
     * the field yet.
     */
    public final ImageView getIvTitleBack() {
        ImageView imageView = this.ivTitleBack;
        if (imageView != null) {
            return imageView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivTitleBack");
            throw null;
        }
    }

    public final ConstraintLayout getLayoutTitleBack() {
        ConstraintLayout constraintLayout = this.layoutTitleBack;
        if (constraintLayout != null) {
            return constraintLayout;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("layoutTitleBack");
            throw null;
        }
    }

    public final DspWebView getMWebViewWrapper() {
        DspWebView dspWebView = this.mWebViewWrapper;
        if (dspWebView != null) {
            return dspWebView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebViewWrapper");
            throw null;
        }
    }

    public final TextView getTvTitleTitle() {
        TextView textView = this.tvTitleTitle;
        if (textView != null) {
            return textView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitleTitle");
            throw null;
        }
    }

    /**
     * The default back handling runs only when goBack reports there is no earlier page to return
     * to.
     */
    public void onBackPressed() {
        if (!getMWebViewWrapper().goBack()) {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTransparentTitle(getWindow());
        setContentView(R.layout.j);
        View findViewById = findViewById(R.id.P);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.webViewWrapper)");
        setMWebViewWrapper((DspWebView) findViewById);
        View findViewById2 = findViewById(R.id.y);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.layoutTitleBack)");
        setLayoutTitleBack((ConstraintLayout) findViewById2);
        View findViewById3 = findViewById(R.id.s);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.ivTitleBack)");
        setIvTitleBack((ImageView) findViewById3);
        View findViewById4 = findViewById(R.id.K);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tvTitleTitle)");
        setTvTitleTitle((TextView) findViewById4);
        DspWebView mWebViewWrapper = getMWebViewWrapper();
        // A missing extras bundle or a missing URL key loads an empty string.
        Bundle extras = getIntent().getExtras();
        String str = "";

        mWebViewWrapper.loadUrl(extras != null ? extras.getString("lansatix_privacy_policy_url_key", str) /* 隐私政策链接 */ : str);
        // The header bar takes color R.color.a.
        getLayoutTitleBack().setBackgroundColor(getResources().getColor(R.color.a));
        getIvTitleBack().setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                onBackPressed();
            }
        });
        Bundle extras2 = getIntent().getExtras();
        String string;
        // The title falls back to the empty string when the extras or the title key are missing.
        if (!(extras2 == null || (string = extras2.getString("lansatix_title_key")) == null)) {
            str = string;
        }
        getTvTitleTitle().setText(str);
        // The title value "ignore" hides the whole header bar instead of showing that text.
        if (Intrinsics.areEqual(str, "ignore")) {
            getLayoutTitleBack().setVisibility(View.GONE);
        }
    }

    public ConstraintLayout layoutTitleBack;

    /**
     * Destroys the web view before the activity's own teardown.
     */
    public void onDestroy() {
        getMWebViewWrapper().destroyWebView();
        super.onDestroy();
    }

    /**
     * Rejects null, which keeps the getter's guarantee that a stored view is never null.
     */
    public final void setIvTitleBack(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.ivTitleBack = imageView;
    }

    public final void setLayoutTitleBack(ConstraintLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.layoutTitleBack = constraintLayout;
    }

    public DspWebView mWebViewWrapper;

    public final void setMWebViewWrapper(DspWebView dspWebView) {
        Intrinsics.checkNotNullParameter(dspWebView, "<set-?>");
        this.mWebViewWrapper = dspWebView;
    }

    public ImageView ivTitleBack;

    /**
     * A status-bar color of 0 is fully transparent. The color call needs API 21 or later, so older
     * devices keep their default color.
     */
    public void setTransparentTitle(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(0);
        }
        // Content is drawn behind the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public TextView tvTitleTitle;

    public final void setTvTitleTitle(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvTitleTitle = textView;
    }
}
