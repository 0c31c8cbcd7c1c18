/*
 * Holds the state and behaviour shared by the full-screen ad views: the bound ad data and
 * listener, the computed ad size, and the triggers that act on clicks. A caller binds ad data and
 * a listener first, which builds one of two triggers. It then asks a subclass for its view, and
 * that subclass's createView sizes its layout through calculateAdSize or calculateRatioSize and
 * reads the result back with getAdSize. Tap paths in the subclasses end in triggerClick,
 * triggerAction or triggerWebAction, and ad clicks signalled by the non-browser trigger reach the
 * listener through a main-thread handler.
 */
package ads.fullscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brivatix.R;
import com.brivatix.ads.AdFormat;

import ad.action.ActionTrigger;
import ad.action.WebActionTrigger;
import app.util2.StatusBarUtilsKt;
import app.log.Logger;
import ad.AdData2;
import ad.AdTypeChecker;

/**
 * Full Ad display view.
 */
public abstract class BaseFullScreenView {
    public AdData2 adData;

    public Point adSize;

    public WebActionTrigger webActionTrigger;

    public ActionTrigger actionTrigger;

    public AdFormat adFormat;
    public ActionListener actionListener;

    public FullScreenListener listener;

    public AdData2 getAdData() {
        return adData;
    }

    /**
     * Maps the current configuration to 0 for landscape and 1 for every other orientation,
     * including portrait and undefined.
     */
    public int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    /**
     * True when the view handles the close itself and the screen stays open.
     */
    public boolean handleClose() {
        return false;
    }

    @Nullable
    public FullScreenListener getListener() {
        return listener;
    }

    /**
     * Keeps the aspect ratio of the subclass's reference size and stretches it to the full display
     * width. For a 720x1067 reference on a 1080-pixel-wide display, the ratio is about 1.482 and
     * adSize becomes 1080x1600, because the cast drops the fraction.
     */
    public void calculateAdSize(Context context, int viewType) {
        Point point = getViewSize(viewType);
        float scaleXY = point.y / (float) point.x;
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int scaledHeight = (int) ((float) screenWidth * scaleXY);
        adSize = new Point(screenWidth, scaledHeight);
    }

    /**
     * Fits a width-by-height box inside the display without distortion by using the smaller of the
     * two scale factors; the parameters come height first, then width. For a 320x480 box on a
     * 1080x1920 display, xScale is 3.375 and yScale is 4.0, so adSize is 1080x1620; the min caps
     * the scaled side at the screen size.
     */
    public void calculateRatioSize(Context context, int height, int width) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        float xScale = (float) screenWidth / width;
        float yScale = (float) screenHeight / height;
        if (xScale < yScale) {
            adSize = new Point(screenWidth, Math.min((int) ((float) height * xScale), screenHeight));
        } else {
            adSize = new Point(Math.min((int) ((float) width * yScale), screenWidth), screenHeight);
        }
    }

    /**
     * Falls back to a fresh 0x0 point, with a warning, when neither sizing method has run yet, so
     * callers never receive null.
     */
    public Point getAdSize() {
        if (adSize != null) {
            return adSize;
        }
        Logger.warn("Mads.BaseFullScreen", "Point adSize not initialization");
        return new Point();

    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * adData must be stored before initTrigger runs, because both trigger constructors take it.
     */
    public void bind(AdData2 adData, FullScreenListener listener) {
        this.adData = adData;
        this.listener = listener;
        initTrigger(AdTypeChecker.isInnerBrowser(adData));
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    /**
     * Only acts when bind chose the inner-browser path; otherwise webActionTrigger is null and the
     * call just logs an error.
     */
    public void triggerWebAction(Context context, String url) {
        if (webActionTrigger != null) {
            webActionTrigger.handleUrl(context.getApplicationContext(), url);
        } else {
            Logger.error("Mads.BaseFullScreen", new Exception("WebActionTrigger is NUll!!!"));
        }
    }

    /**
     * Unlike the other trigger methods, this does nothing and logs nothing when the non-browser
     * trigger was not created.
     */
    public void triggerAction(Context context, String scene, int viewType) {
        if (actionTrigger != null) {
            actionTrigger.performAction(context.getApplicationContext(), scene, viewType);
        }
    }

    public void launchDeepLink(Context context, String deepLink) {
        if (actionTrigger != null) {
            actionTrigger.openDeepLink(context.getApplicationContext(), null, deepLink);
        } else {
            Logger.error("Mads.BaseFullScreen", new Exception("ActionTrigger is NUll!!!"));
        }
    }

    /**
     * Builds only the trigger for the chosen path and leaves the other field as it was.
     */
    public final void initTrigger(boolean useInnerBrowser) {
        if (useInnerBrowser) {
            webActionTrigger = new WebActionTrigger(adData);
        } else {
            // The handler runs on the main looper, so listener callbacks arrive on the UI thread.
            // The listener is read when each message arrives, so a later change of listener still
            // applies, and messages are dropped while it is null.
            actionTrigger = new ActionTrigger(adData, new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    if (getListener() == null) {
                        return;
                    }
                    // message 4 reports an ad click
                    if (msg.what == 4) {
                        Logger.debug("Mads.BaseFullScreen", "#Handler ad click, placement_id = "
                                + adData.getPlacementId());
                        getListener().onAdClick();
                    }
                }
            });
        }
    }

    public void triggerClick(Context context) {
        if (actionTrigger != null) {
            actionTrigger.openUrl(context.getApplicationContext(), null);
        } else {
            Logger.error("Mads.BaseFullScreen", new Exception("ActionTrigger is NUll!!!"));
        }
    }

    public abstract void release();

    public abstract void showError(String content);

    /**
     * Sizes the status bar placeholder in the inflated layout to the real status bar height so the
     * content starts below it; a layout without that view is left alone.
     */
    public void adjustTopPadding(View view) {
        View statusBarView = view.findViewById(R.id.H);
        if (statusBarView != null) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = StatusBarUtilsKt.getStatusBarHeight(view.getContext());
            statusBarView.setLayoutParams(layoutParams);
        }
    }

    public abstract void showContent();

    public abstract void updateHint(String content);

    public abstract Point getViewSize(int viewType);

    public abstract View createView(Context context);

    /**
     * Fired by the subclasses when their close or image control is tapped.
     */
    public interface ActionListener {
        void onAction();
    }
}
