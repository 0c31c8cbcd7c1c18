/*
 * Plays short view animations: vertical slides by the view's own height and a shrink-and-grow
 * pulse.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    /**
     * 向下滑动动画,隐藏
     */
    public static void slideDown(View view) {
        // Y moves from 0 to 1.0 of the view's own height over 500 ms; the animation is only
        // attached, and the view's visibility is not changed here.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(500);
        view.setAnimation(translateAnimation);
    }

    /**
     * 弹跳缩小放大效果
     */
    public static void pulse(View view) {
        // 创建对象动画
        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.7f);
        // Scaling uses the view's pivot, which defaults to its centre, and both axes shrink to 70%
        // together.
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.7f);
        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1.0f);
        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1.0f);
        // 创建动画集合
        AnimatorSet scaleSet = new AnimatorSet();
        AnimatorSet scaleSet1 = new AnimatorSet();
        AnimatorSet scaleSet2 = new AnimatorSet();
        // 设置同步播放第一阶段
        scaleSet1.playTogether(scaleXAnimator1, scaleYAnimator1);
        // 设置同步播放第二阶段
        scaleSet2.playTogether(scaleXAnimator2, scaleYAnimator2);
        // 设置动画持续时间
        scaleSet1.setDuration(200);
        scaleSet2.setDuration(300);
        // The phases run one after the other: shrink for 200 ms, then grow back for 300 ms.
        scaleSet.playSequentially(scaleSet1, scaleSet2);
        // 开始播放动画
        scaleSet.start();
    }

    /**
     * 从底部滑出来
     */
    public static void slideUp(View view) {
        // The reverse of slideDown: Y starts one view height below the layout position and returns
        // to it over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        view.setAnimation(translateAnimation);
    }
}
