/*
 * Counts down the seconds left in a video and tells the host whether the close control may act.
 * setAdData picks the mode; setDuration and updateProgress feed times in milliseconds; onPlayEnd
 * switches the label to the close mark. Each of these redraws the label through updateLabel. The
 * view only forwards clicks; the host decides by asking isSkipTimeReached and canClose.
 */
package san.mediaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivatix.ads.AdFormat;

import ad.AdData2;
import app.common.AppContext;
import app.common.ConfigStore;

/**
 * The countdown and close control of a full-screen video: shows the seconds left; an
 * interstitial video may be skipped after "video_skip_time" ms (cloud config, 5 s), a rewarded
 * one may be closed at any time (the view asks first); after the end it just closes.
 */
public class RemainCloseView extends FrameLayout {
    private final TextView label;
    private boolean rewarded;
    /**
     * -1 means skipping never unlocks; this applies to rewarded videos and before setAdData is
     * called.
     */
    private long skipMillis = -1;
    private int duration;
    private int progress;
    private boolean ended;

    public RemainCloseView(Context context) {
        this(context, null);
    }

    public RemainCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText("×");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdData(AdData2 adData, AdFormat adFormat) {
        rewarded = adFormat == AdFormat.REWARDED_AD;
        skipMillis = rewarded ? -1 : ConfigStore.getLong(AppContext.getContext(), "video_skip_time", 5000L);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        updateLabel();
    }

    public void updateProgress(int progress, int duration) {
        this.progress = progress;
        // A duration of 0 or less keeps the earlier value, so progress reports that arrive before
        // the duration is known don't erase it.
        if (duration > 0) {
            this.duration = duration;
        }
        updateLabel();
    }

    public void onPlayEnd() {
        ended = true;
        updateLabel();
    }

    /**
     * An interstitial video playing past its skip time.
     */
    public boolean isSkipTimeReached() {
        // False once the video has ended, even though canClose is then true.
        return !ended && skipMillis >= 0 && progress >= skipMillis;
    }

    public boolean canClose() {
        return ended || rewarded;
    }

    public void setCloseClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    private void updateLabel() {
        // Without a known duration, or after the end, only the close mark shows.
        if (ended || duration <= 0) {
            label.setText("×");
            return;
        }
        // Rounds the remaining time up to whole seconds: duration 15000 and progress 12200 give
        // (2800+999)/1000 = 3. Progress past the duration gives 0.
        int remaining = Math.max(0, (duration - progress + 999) / 1000);
        // Once skippable, the count gains the close mark, e.g. "3 ×".
        label.setText(isSkipTimeReached() ? remaining + " ×" : String.valueOf(remaining));
    }
}
