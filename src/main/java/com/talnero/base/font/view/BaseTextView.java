/*
 * TextView that replaces its typeface with FontManager's shared one during construction while
 * keeping the bold or italic style set from XML.
 */
package com.talnero.base.font.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.share.core.font.FontManager;

public class BaseTextView extends TextView {
    public BaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public final void applyCustomTypeface() {
        Typeface tf = getTypeface();
        // A view with no typeface yet keeps style 0, which is Typeface.NORMAL.
        int style = tf == null ? 0 : tf.getStyle();

        try {
            setTypeface(FontManager.getInstance().getTypeface(), style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two-argument constructor delegates here with the platform textViewStyle, so every
     * inflation path applies the custom font.
     */
    public BaseTextView(Context context, AttributeSet attrs, int defSyleAttr) {
        super(context, attrs, defSyleAttr);
        applyCustomTypeface();
    }
}
