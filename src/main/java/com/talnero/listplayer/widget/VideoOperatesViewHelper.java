/*
 * Maps the current operations style, one of A to D, to drawables and a like-animation folder name.
 * Every lookup resolves the style again through OperatesViewAbTest, which keeps the result in a
 * shared static field. It reads a cached name from the operates_view_style preferences and
 * otherwise falls back to a config value, which defaults to A.
 */
package com.talnero.listplayer.widget;

import android.content.Context;
import android.text.TextUtils;

import com.talnero.widget.R;

import app.common.ConfigStore;
import lib.util.PreferenceStore;
import app.common.AppContext;

public class VideoOperatesViewHelper {

    /**
     * A and B give ic_download, and C and D give ic_download_alt. The resId check falls back to
     * ic_download when no case sets a positive id.
     */
    public static int getOperatesViewResId() {
        int resId = -1;
        switch (getOperatesViewStyle()) {
            case B :
            case A:
                resId = R.drawable.ic_download;
                break;
            case C:
            case D:
                resId = R.drawable.ic_download_alt;
                break;
            default:
                break;
        }
        if (resId <= 0) {
            resId = R.drawable.ic_download;
        }
        return resId;
    }

    public static OperatesViewAbTest.OperatesViewStyle getOperatesViewStyle() {
        return OperatesViewAbTest.resolveStyle();
    }


    public static String getLikeAnimFolder() {
        OperatesViewAbTest.OperatesViewStyle style = getOperatesViewStyle();
        // B and D use the like_b folder; A, C and any other result use like.
        return style == OperatesViewAbTest.OperatesViewStyle.B || style == OperatesViewAbTest.OperatesViewStyle.D ?
                "like_b" : "like";
    }

    /**
     * B and D map to the _b like drawables and A and C to the plain ones, with ic_like as the
     * fallback; getLikeSelectResId below follows the same split.
     */
    public static int getLikeDefaultResId() {
        int resId = -1;
        switch (getOperatesViewStyle()) {
            case B :
            case D :
                resId = R.drawable.ic_like_b;
                break;
            case A:
            case C:
                resId = R.drawable.ic_like;
                break;
            default:
                break;
        }
        if (resId <= 0) {
            resId = R.drawable.ic_like;
        }
        return resId;
    }

    public static int getLikeSelectResId() {
        int resId = -1;
        switch (getOperatesViewStyle()) {
            case B :
            case D :
                resId = R.drawable.ic_like_selected_b;
                break;
            case A:
            case C:
                resId = R.drawable.ic_like_selected;
                break;
            default:
                break;
        }
        if (resId <= 0) {
            resId = R.drawable.ic_like_selected;
        }
        return resId;
    }

    public static class OperatesViewAbTest {
        public enum OperatesViewStyle { A, B, C, D }

        public static OperatesViewAbTest.OperatesViewStyle style;

        /**
         * A non-empty name in preferences overwrites the static field on every call. Otherwise a
         * field that is already set is returned unchanged, and only a null field leads to the
         * config read. An unknown config name makes valueOf throw IllegalArgumentException, which
         * the catch turns into style A.
         */
        public static OperatesViewAbTest.OperatesViewStyle resolveStyle() {

            //load cached style
            if (!TextUtils.isEmpty(loadStyleName())) {
                style = OperatesViewAbTest.OperatesViewStyle.valueOf(loadStyleName());
            }
            if (style == null) {
                Context context = AppContext.getContext();
                String styleName = OperatesViewAbTest.OperatesViewStyle.A.toString();
                styleName = ConfigStore.getString(context, "online_operates_view_style_test", styleName);
                try {
                    style = OperatesViewAbTest.OperatesViewStyle.valueOf(styleName);
                } catch (Exception e) {
                    style = OperatesViewAbTest.OperatesViewStyle.A;
                }
            }
            return style;
        }

        public static String loadStyleName() {
            PreferenceStore preferenceStore = createPreferences();
            return preferenceStore.getString(KEY_OPERATES_VIEW_STYLE, null);
        }
    }

    /**
     * Opens the preference file named operates_view_style, whose key has the same name.
     */
    public static PreferenceStore createPreferences() {
        return new PreferenceStore(AppContext.getContext(), PREF_OPERATES_VIEW_STYLE);
    }

    private static final String KEY_OPERATES_VIEW_STYLE = "operates_view_style";
    private static final String PREF_OPERATES_VIEW_STYLE = "operates_view_style";
}
