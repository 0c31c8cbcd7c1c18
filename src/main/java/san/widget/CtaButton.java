/*
 * A TextView that fills its text from the bound ad's material and forwards every tap to a
 * ClickCallback. The click listener is installed once in the constructor and reads the current
 * callback field, so bind can swap callbacks. destroy drops both references and removes the
 * listener.
 */
package san.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import ad.AdData2;

/**
 * An ad's call-to-action button: shows the ad's button text (unless one was set) and reports a tap
 * to the bound callback.
 */
public class CtaButton extends TextView {
    private AdData2 adData;
    private ClickCallback callback;

    public interface ClickCallback {
        /**
         * @param overTime       the ad's action came too late (expired)
         * @param downloadFailed the ad's download failed
         */
        void onClick(boolean overTime, boolean downloadFailed);
    }

    public CtaButton(Context context) {
        this(context, null);
    }

    public CtaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (callback != null) {
                // Taps from this listener always report false for both flags.
                callback.onClick(false, false);
            }
        });
    }

    public void bind(AdData2 adData, ClickCallback callback) {
        this.adData = adData;
        this.callback = callback;
        // Text is set only while the button is empty, so text from the layout wins, and a second
        // bind with another ad keeps the first ad's text.
        if (TextUtils.isEmpty(getText()) && adData != null && adData.getMaterial() != null
                && !TextUtils.isEmpty(adData.getMaterial().getButtonText())) {
            setText(adData.getMaterial().getButtonText());
        }
    }

    public AdData2 getAdData() {
        return adData;
    }

    public void destroy() {
        callback = null;
        adData = null;
        // After destroy, a new bind stores a callback, but taps no longer reach it because the
        // listener is gone.
        setOnClickListener(null);
    }
}
