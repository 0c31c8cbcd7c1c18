/*
 * A FrameLayout that reports an exposure statistic at most once per instance, by passing
 * statsSource to StatsReporter.report, and keeps a copy of whatever click listener is set on it.
 * Exposure is reported when setIsSearchPage receives false; a true value reports nothing there.
 */
package com.lenovo.anyshare.search.speech;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import shared.modules.feature.speech.api.SpeechResultListener;
import shared.modules.feature.stats.api.StatsReporter;

public class SpeechIconView extends FrameLayout {
    public boolean reported;
    public String statsSource;
    public View.OnClickListener clickListener;

    public final void reportExposure() {
        if (reported) {
            return;
        }
        StatsReporter.report(statsSource);
        reported = true;
    }

    public void setIsSearchPage(boolean isSearchPage) {
        if (!isSearchPage) {
            reportExposure();
        }
    }

    public void setSpeechResultListener(SpeechResultListener resultListener) {
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    protected SpeechIconView() {
        super(null);
    }
}
