/*
 * Animates a view's translationY from startOffset to 0 with a decelerating curve, using values set
 * beforehand. Each start() builds a new animator, and start() does nothing without a target.
 */
package core.fullscreen;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a card up from startOffset pixels below its place.
 */
public class CardAnimator {
    private View target;
    private float startOffset;
    private long duration = 300L;

    public void setTarget(View target) {
        this.target = target;
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        if (target == null) {
            return;
        }
        // The view jumps to startOffset first; a negative offset makes it slide down from above
        // instead of up from below.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, startOffset, 0f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
