package com.example.framework_login.utils;

import android.content.res.ColorStateList;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.core.graphics.ColorUtils;

/**
 * UI控件中颜色处理工具
 */

public class UIColorUtils {

    /**
     * Creates a color state list with normal, selected and focused state.
     *
     * @param normalStateColor  The color for the normal state.
     * @param pressedStateColor The color for the pressed state.
     * @param activeStateColor  The color for the focused and selected state.
     * @param disableStateColor The color for disabled state
     * @return A color state list.
     */
    public static ColorStateList createColorStateList(final int normalStateColor, final int pressedStateColor, final int activeStateColor, final int disableStateColor) {
        // ColorStateList uses the first state set that matches, so order matters. Pressed+enabled
        // beats focused, and the empty set last catches the rest. disableStateColor is reached
        // only by a view that is neither enabled nor focused while its window has focus. A
        // disabled view in an unfocused window gets normalStateColor.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_window_focused},
                new int[]{}
        };
        // colors[i] pairs with states[i]. Keep both arrays the same length and order.
        final int[] colors = new int[]{
                pressedStateColor,
                activeStateColor,
                normalStateColor,
                activeStateColor,
                disableStateColor,
                normalStateColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * @param color the RGB value to modify the alpha of
     * @param alpha the new alpha, 0 to 255
     * @return the color with the given alpha
     */
    @ColorInt
    public static int setAlphaComponent(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Only the alpha byte changes. For example, 0xFF336699 with alpha 0x80 gives 0x80336699.
        return ColorUtils.setAlphaComponent(color, alpha);
    }


}
