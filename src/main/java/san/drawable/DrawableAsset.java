/*
 * Each constant carries a circle color and builds a new CloseDrawable scaled to the screen
 * density, so the normal and pressed states differ only in that color. The drawable fits a circle
 * into the smaller side of its bounds and draws a white X whose arms reach 40% of the radius from
 * the center. It needs setBounds before it shows anything, because empty bounds give a radius of
 * 0.
 */
package san.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawables the SDK draws in code: the interstitial close button (a dark circle with a white
 * cross; darker while pressed).
 */
public enum DrawableAsset {
    INTERSTITIAL_CLOSE_BUTTON_NORMAL(0x99000000),
    INTERSTITIAL_CLOSE_BUTTON_PRESSED(0xCC000000);

    private final int circleColor;

    DrawableAsset(int circleColor) {
        this.circleColor = circleColor;
    }

    public Drawable createDrawable(Context context) {
        // density converts the stroke width from dp to pixels, so the cross is 2 dp thick on any
        // screen.
        return new CloseDrawable(circleColor, context.getResources().getDisplayMetrics().density);
    }

    private static final class CloseDrawable extends Drawable {
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint cross = new Paint(Paint.ANTI_ALIAS_FLAG);

        CloseDrawable(int circleColor, float density) {
            circle.setColor(circleColor);
            cross.setColor(Color.WHITE);
            cross.setStrokeWidth(2 * density);
            cross.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Example: bounds of 48 by 40 give radius 20 around the exact center and arms of 8
            // pixels in each direction.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            canvas.drawCircle(cx, cy, radius, circle);
            float arm = radius * 0.4f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, cross);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, cross);
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            cross.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circle.setColorFilter(colorFilter);
            cross.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the corners outside the circle are left transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
