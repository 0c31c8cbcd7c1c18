/*
 * A ViewPager that, while deciding whether to intercept touches, reports a mostly horizontal drag
 * beyond the first or last page to a SwipeOutListener. A touch-down stores the start point, and
 * each move is measured against it. The base ViewPager still decides interception as usual, and
 * the width it sees is reduced by the page margin.
 */
package com.talnero.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import framework.ui.touch.gesture.SwipeOutListener;

public class PhotoViewPager extends ViewPager {

    private float mStartDragX;
    private float mStartDragY;

    private float mMinScrollDistanceX;//x轴最小滑动距离

    private float mMaxScrollDistanceY;//y轴最大滑动距离


    private SwipeOutListener mOnSwipeOutListener;

    public PhotoViewPager(Context context) {
        super(context);
        initView(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Uses the system touch slop as the smallest horizontal travel that counts as a swipe-out.
        mMinScrollDistanceX = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts 30 dp to pixels, cut down to a whole number; at density 2.0 this gives 60 px.
        mMaxScrollDistanceY = (int) (30 * metrics.density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            float x = ev.getX();
            float diffX, diffY;
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartDragX = x;
                    mStartDragY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    diffY = Math.abs(y - mStartDragY);
                    // A move that has drifted this far vertically is ignored, so a mostly vertical
                    // gesture never fires either callback.
                    if (diffY >= mMaxScrollDistanceY) { // y轴移动的超过约定距离，则不处理
                        break;
                    }
                    diffX = x - mStartDragX;
                    // Fires on every move event while the condition holds, so one drag can call
                    // the listener many times.
                    if (diffX > mMinScrollDistanceX && getCurrentItem() == 0) {//第一页，向右拖
                        if(mOnSwipeOutListener != null){
                            mOnSwipeOutListener.onSwipeOutAtStart();
                        }
                    } else {
                        // Reuses diffX as the leftward distance, positive when the finger moves
                        // left.
                        diffX = mStartDragX - x;
                        if (diffX > mMinScrollDistanceX && getCurrentItem() == getAdapter().getCount() - 1) {//最后一页，向左拖
                            if(mOnSwipeOutListener != null){
                                mOnSwipeOutListener.onSwipeOutAtEnd();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // The callbacks do not change the result: interception is still left to the base
            // class.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            // If handling throws, the event is not intercepted.
            return false;
        }
    }


    // 宽度扣除页面间距
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Subtracts the page margin from both the new width and the old width.
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
    }


    public void setOnSwipeOutListener(SwipeOutListener listener){
        mOnSwipeOutListener = listener;
    }

}
