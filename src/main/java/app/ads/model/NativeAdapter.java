/*
 * The contract each network's native ad implements, so the app reads the same assets and binds its
 * views the same way whatever the network. Both prepare variants bind the app's ad view and take
 * layout parameters for the icon; the second also names the views that take clicks.
 */
package app.ads.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A loaded native ad of a network: its assets and the binding of the app's views to it.
 */
public interface NativeAdapter {
    String getTitle();

    String getContent();

    String getCallToAction();

    String getIconUrl();

    String getPosterUrl();

    View getAdIconView();

    View getAdMediaView(Object... params);

    /**
     * The network's own wrapper view the ad view must sit in, or null when it needs none.
     */
    ViewGroup getCustomAdContainer();

    void prepare(View view, FrameLayout.LayoutParams iconLayoutParams);

    void prepare(View view, List<View> clickViews, FrameLayout.LayoutParams iconLayoutParams);

    void destroy();
}
