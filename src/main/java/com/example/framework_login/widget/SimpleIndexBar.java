/*
 * Draws a vertical strip of the letters A to Z plus "#" for a country list. When the size changes,
 * the padded height is split evenly into one slot per label. Drawing centres each label in its
 * slot, and a touch's Y position is mapped to a slot. The listener set in init shows the pressed
 * label in an optional TextView and scrolls an optional LinearLayoutManager to the first matching
 * CountryCodeItem; lifting the finger hides the TextView. The data, TextView and layout manager
 * come from chained setters, and setOnIndexPressedListener replaces the built-in behaviour.
 */
package com.example.framework_login.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.framework_login.R;
import com.example.framework_login.country.CountryCodeItem;

import java.util.Arrays;
import java.util.List;

/**
 * 索引控件，用列表中分组的显示。
 */
public class SimpleIndexBar extends View {

    private static final String TAG = "CI.IndexBar";

    /**
     * There are 27 labels; drawing, measuring and touch handling all index into this order.
     */
    private static String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Read from indexBarPressBackground, defaulting to black.
     */
    private int mPressedBackground;
    private Paint mPaint;
    /**
     * 间隔高度
     */
    private int mGapHeight;
    /**
     * 数据源，这里存储的是对[]进行工具类转换后的数据
     */
    private List<String> mIndexDatas;
    /**
     * 原数据源
     */
    private List<CountryCodeItem> mSourceDatas;
    /**
     * The last size reported to onSizeChanged; it is used for horizontal centring and for the slot
     * height.
     */
    private int mWidth;
    private int mHeight;

    private onIndexPressedListener mOnIndexPressedListener;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public SimpleIndexBar(Context context) {
        this(context, null);
    }

    public SimpleIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Integer division drops the remainder, which is left unused at the bottom. Height 570 with
     * paddings 10 and 20 gives 540 / 27 = 20 pixels per label.
     */
    private void computeGapHeight() {
        mGapHeight = (mHeight - this.getPaddingTop() - this.getPaddingBottom()) / mIndexDatas.size();
    }

    /**
     * @param indexString 检索到的分组字段。
     */
    private int getPosByTag(String indexString) {
        // Scans for the first item whose mDisplayCountry starts with an uppercase A to Z character
        // equal to the pressed label. It returns -1 for no data, an empty label or no match. "#"
        // and names starting with a lowercase letter or a non-letter therefore never match.
        if (mSourceDatas == null || mSourceDatas.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(indexString)) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            CountryCodeItem itemBean = mSourceDatas.get(i);
            String index = itemBean.mDisplayCountry;
            if (TextUtils.isEmpty(index)) {
                continue;
            }
            index = index.substring(0, 1);
            if (index.matches("[A-Z]")) {
                if (indexString.equals(index)) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // The default is 16sp converted to pixels; indexBarTextSize overrides it.
        int textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                        .getDisplayMetrics());
        mPressedBackground = Color.BLACK;

        Resources.Theme theme = context.getTheme();
        TypedArray t = theme.obtainStyledAttributes(attrs,
                R.styleable.SimpleIndexBar, defStyleAttr, 0);
        // Only attributes actually present are visited, so any attribute that is not set keeps its
        // default.
        int indexCount = t.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = t.getIndex(i);
            if (attr == R.styleable.SimpleIndexBar_indexBarTextSize) {
                textSize = t.getDimensionPixelSize(attr, textSize);
            } else if (attr == R.styleable.SimpleIndexBar_indexBarPressBackground) {
                mPressedBackground = t.getColor(attr, mPressedBackground);
            }
        }
        t.recycle();

        // onMeasure and onDraw iterate this list, so it must exist before the first layout.
        initIndexDatas();

        mPaint = new Paint();
        //抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mPaint.setColor(getResources().getColor(R.color.common_textcolor_666666));

        // Built-in behaviour; a later call to setOnIndexPressedListener replaces it entirely.
        setOnIndexPressedListener(new onIndexPressedListener() {

            @Override
            public void onIndexPressed(int index, String text) {
                if (null != mPressedShowTextView) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(text);
                }

                if (null != mLayoutManager) {
                    int position = getPosByTag(text);
                    // -1 leaves the list where it is. Offset 0 puts the matching item at the top
                    // of the list.
                    if (position != -1) {
                        //将列表滚动到该位置
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }

            @Override
            public void onMotionEventEnd() {
                if (null != mPressedShowTextView) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initIndexDatas() {
        mIndexDatas = Arrays.asList(INDEX_STRING);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // mGapHeight is 0 until onSizeChanged has run with a non-empty label list.
        int top = getPaddingTop();
        //draw index string
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            //文字居中
            int offset = (int) ((mGapHeight - fm.bottom - fm.top) / 2);
            // x centres each label on the view's midline. y is the slot top plus the offset: with
            // a gap of 20, fm.top -15 and fm.bottom 4, the offset is (20 - 4 + 15) / 2 = 15.
            canvas.drawText(text,
                    mWidth / 2 - mPaint.measureText(text) / 2,
                    top + i * mGapHeight + offset,
                    mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int realWidth = 0;
        int realHeight = 0;
        Rect rect = new Rect();
        //计算实际需要的宽和高
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            mPaint.getTextBounds(text, 0, text.length(), rect);
            realWidth = Math.max(rect.width(), realWidth);
            realHeight = Math.max(rect.height(), realHeight);
        }
        // For example, a tallest label of 12 pixels gives 12 × 27 = 324.
        realHeight = realHeight * mIndexDatas.size();


        // EXACTLY keeps the parent's size, UNSPECIFIED takes the natural size, and AT_MOST takes
        // the natural size capped by the parent's. The height switch below follows the same rule.
        switch (wSpecMode) {
            case MeasureSpec.EXACTLY:
                //用户写的match_parent|一个精确的数值
                break;
            case MeasureSpec.UNSPECIFIED:
                //一般不会到这里
                wSpecSize = realWidth;
                break;
            case MeasureSpec.AT_MOST:
                //精确度不高的写法，一般代表wrap_content
                wSpecSize = Math.min(realWidth, wSpecSize);
                break;
        }

        switch (hSpecMode) {
            case MeasureSpec.EXACTLY:
                //用户写的match_parent|一个精确的数值
                break;
            case MeasureSpec.UNSPECIFIED:
                //一般不会到这里
                hSpecSize = realHeight;
                break;
            case MeasureSpec.AT_MOST:
                //精确度不高的写法，一般代表wrap_content
                hSpecSize = Math.min(realHeight, hSpecSize);
                break;
        }

        //以最终计算出来的值为准
        setMeasuredDimension(wSpecSize, hSpecSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        //根据新的宽高进行需要的计算
        if (null != mIndexDatas && !mIndexDatas.isEmpty()) {
            // The slot height depends only on height and padding, so it is recomputed here rather
            // than in onMeasure.
            computeGapHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //计算落点在第几个索引上
                int index = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= mIndexDatas.size()) {
                    index = mIndexDatas.size() - 1;
                }

                if (null != mOnIndexPressedListener) {
                    // After clamping, the index is always within the list.
                    if (index > -1 && index < mIndexDatas.size()) {
                        mOnIndexPressedListener.onIndexPressed(index, mIndexDatas.get(index));
                    }

                }
                break;

            // ACTION_UP and every other action, including ACTION_CANCEL, end the press.
            case MotionEvent.ACTION_UP:
            default:
                if (null != mOnIndexPressedListener) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
        }
        // Always returns true, so the bar keeps receiving the move and up events that follow a
        // down.
        return true;
    }


    /**
     * 手指按下时索引的回调接口
     */
    public interface onIndexPressedListener {
        /**
         * 按下某个索引时的回调， 回调内容： 索引位置和索引内容
         *
         * @param index
         * @param text
         */
        void onIndexPressed(int index, String text);

        /**
         * 抬起时回调
         */
        void onMotionEventEnd();
    }

    /**
     * Replaces the built-in listener from init; passing null disables both the label display and
     * the scrolling.
     */
    public void setOnIndexPressedListener(onIndexPressedListener l) {
        this.mOnIndexPressedListener = l;
    }


    /**
     * The list is held, not copied, and is searched at press time. All three setters return this
     * so calls can be chained.
     */
    public SimpleIndexBar setSourceDatas(List<CountryCodeItem> datas) {
        this.mSourceDatas = datas;
        return this;
    }

    public SimpleIndexBar setmPressedShowTextView(TextView tv) {
        this.mPressedShowTextView = tv;
        return this;
    }

    public SimpleIndexBar setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
        return this;
    }

}
