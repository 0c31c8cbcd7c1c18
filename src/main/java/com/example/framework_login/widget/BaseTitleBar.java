/*
 * A title bar view that inflates a fixed layout with a back button, title, subtitle, left and
 * right menu panels and a bottom line, then renders itself from a Config. A Config is usually made
 * with Config.Builder and passed to setConfig. After that, each mutator writes into that same
 * Config and calls notifyConfig, which reapplies the whole Config to the views. setConfig must
 * come before any setter or menu method, because those dereference config directly. Double taps on
 * the title go through a gesture detector to the Config's DoubleTabCallback.
 */
package com.example.framework_login.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.example.framework_login.R;
import com.example.framework_login.utils.NotificationBarUtil;
import com.example.framework_login.utils.UIColorUtils;
import com.talnero.core.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础标题框，粒度是一个{@link android.app.Activity}的标题框，可以代替{@link android.app.ActionBar}
 */
public class BaseTitleBar extends FrameLayout {

    private LinearLayout leftMenuPannel;
    private LinearLayout rightMenuPannel;
    private ImageView actionBackBtn;
    private TextView actionBarTitle;
    private TextView actionBarSubTitle;
    private LinearLayout mActionTitleView;
    /**
     * Set once the child views are looked up; notifyConfig returns early until then.
     */
    private volatile boolean isInit = false;
    /**
     * Held by reference, not copied, so setters here also change the caller's Config object, and a
     * Builder that keeps being used afterwards changes this one.
     */
    private Config config;
    private View actionBarView;

    private View bottomLine;
    private GestureDetectorCompat gestureDetector;


    public BaseTitleBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every touch on the title is fed to the detector. The detector's result is the listener's
     * return value, so a false result lets the title view handle the touch itself.
     */
    private boolean forwardTouchEvent(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void initView(Context context) {
        // With this as parent, the layout is attached to the bar and root is the bar itself, so
        // the lookups below search its new children.
        View root = inflate(context, R.layout.uikit_base_title_bar, this);
        // A clickable bar consumes touches on its empty areas instead of letting them fall through
        // to views behind it.
        root.setClickable(true);
        // Fixes the action bar's height before any padding is applied; see setNavgationHeight.
        setNavgationHeight(root.findViewById(R.id.action_bar));
        actionBarView = root.findViewById(R.id.action_bar);
        mActionTitleView = (LinearLayout) root.findViewById(R.id.action_bar_view);
        leftMenuPannel = (LinearLayout) root.findViewById(R.id.left_menu_pannel);
        rightMenuPannel = (LinearLayout) root.findViewById(R.id.right_menu_pannel);
        actionBackBtn = (ImageView) root.findViewById(R.id.action_back_btn);
        actionBarTitle = (TextView) root.findViewById(R.id.action_bar_title);
        actionBarSubTitle = (TextView) root.findViewById(R.id.action_bar_sub_title);
        bottomLine = root.findViewById(R.id.bottom_line);
        isInit = true;

        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // config is read at tap time, so the callback comes from whichever Config is
                // current; without a callback the default listener result is returned.
                if (config.titleDoubleTabCallback != null) {
                    config.titleDoubleTabCallback.onDoubleTab();
                    return true;
                }
                return super.onDoubleTap(e);
            }
        });

        actionBarTitle.setClickable(true);
        actionBarTitle.setOnTouchListener((v, event) -> forwardTouchEvent(v, event));

    }

    /**
     * Reapplies every Config field to the views in one pass, so a setter can change one field and
     * call this. Views not touched by a field keep their current state.
     */
    private void notifyConfig() {
        if (!isInit || config == null)
            return;
        if (config.enableBackBtn) {
            actionBackBtn.setVisibility(View.VISIBLE);
            // A null listener leaves any earlier click listener in place rather than clearing it.
            if (config.backBtnListener != null) {
                actionBackBtn.setOnClickListener(config.backBtnListener);
            }
        } else {
            actionBackBtn.setVisibility(View.GONE);
        }
        // Turning enableTextClick off later does not remove a listener already set on the title
        // container.
        if (config.enableTextClick && config.mTitleTextListener != null) {
            mActionTitleView.setOnClickListener(config.mTitleTextListener);
        }
        // Integer.MIN_VALUE means unset for backResId, titleColor and backgroundColor, so the
        // layout's own values stay until a real value is given.
        if (config.backResId != Integer.MIN_VALUE) {
            actionBackBtn.setImageResource(config.backResId);
        }
        // 状态栏沉浸，布局延伸到状态栏所在区域
        if (config.supportStatusBar && NotificationBarUtil.isSupport()) {
            // Top padding equal to the status bar height moves the bar's content below the status
            // bar when the layout extends under it.
            actionBarView.setPadding(0, Utils.getStatusBarHeight(getContext()), 0, 0);
        }
        if (config.titleLogo != null) {
            Drawable titleLogo = config.titleLogo;
            // setCompoundDrawables draws with the drawable's bounds, so the logo's width and
            // height are set here from the common_dimens_80dp and common_dimens_16dp dimensions.
            titleLogo.setBounds(0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen.common_dimens_80dp), getContext().getResources().getDimensionPixelOffset(R.dimen.common_dimens_16dp));
            actionBarTitle.setCompoundDrawables(titleLogo, null, null, null);
        }
        if (config.titleText != null) {
            actionBarTitle.setText(config.titleText);
            // A non-null title clears the logo, so the text wins when both are set. With a null
            // title the text is emptied and any logo set above stays.
            actionBarTitle.setCompoundDrawables(null, null, null, null);
            actionBarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            actionBarTitle.setText("");
        }
        //副标题
        if (!TextUtils.isEmpty(config.subTitleText)) {
            actionBarSubTitle.setVisibility(View.VISIBLE);
            actionBarSubTitle.setText(config.subTitleText);
        } else {
            actionBarSubTitle.setVisibility(View.GONE);
        }

        if (config.titleColor != Integer.MIN_VALUE) {
            actionBarTitle.setTextColor(config.titleColor);
        }

        if (config.backgroundColor != Integer.MIN_VALUE) {
            actionBarView.setBackgroundColor(config.backgroundColor);
        }

        // Every child after the first is removed before the left items are re-added, so repeated
        // calls don't duplicate them; the first child stays in place.
        if (leftMenuPannel.getChildCount() > 1) {
            leftMenuPannel.removeViews(1, leftMenuPannel.getChildCount() - 1);
        }
        //左侧区域
        if (config.leftItems.size() > 0) {
            for (MenuItem item : config.leftItems) {
                // After the removal above, earlier left items have no parent and take the else
                // branch. A view still held by another container adds that container instead, but
                // only if the container itself is detached; otherwise the item is skipped.
                if (item.getView().getParent() != null) {
                    ViewParent parent = item.getView().getParent();
                    if (parent != leftMenuPannel && parent.getParent() == null) {
                        leftMenuPannel.addView((View) parent);
                    }
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width, item.height);
                    // Each newly added left item gets an end margin from the common_dimens_16dp
                    // dimension, spacing it from the next item.
                    params.setMarginEnd( (int) getContext().getResources().getDimension(R.dimen.common_dimens_16dp));
                    leftMenuPannel.addView(item.getView(), params);
                }

            }
        }
        //右侧区域
        rightMenuPannel.removeAllViews();
        // The right panel was fully cleared just above, so all right items are rebuilt in list
        // order on every pass.
        if (config.rightItems.size() > 0) {
            for (MenuItem item : config.rightItems) {
                if (item.getView().getParent() != null) {
                    ViewParent parent = item.getView().getParent();
                    if (parent != rightMenuPannel && parent.getParent() == null) {
                        rightMenuPannel.addView((View) parent);
                    }
                } else {
                    // The size comes from the MenuItem, which defaults to wrap content wide and
                    // match parent tall.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width, item.height);
                    int margin = (int) getContext().getResources().getDimension(R.dimen.common_dimens_16dp);
                    margin = 0;
                    params.setMarginStart(margin);
                    rightMenuPannel.addView(item.getView(), params);
                }
            }
        }
        bottomLine.setVisibility(config.showBottomLine ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置导航栏高度
     */
    private void setNavgationHeight(View root) {
        // Height is the 72dp dimension minus the status bar height. For example, 216 px at density
        // 3 with a 72 px status bar gives 144 px. LayoutParams here resolves to FrameLayout's,
        // matching this bar as the action bar's parent.
        int height = (int) ((getResources().getDimension(R.dimen.common_dimens_72dp) - Utils.getStatusBarHeight(getContext())));
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

    }

    /**
     * 增加左侧按钮
     */
    public void addLeftMenu(MenuItem menuItem) {
        // Requires setConfig first; the item is appended and both panels are rebuilt.
        config.leftItems.add(menuItem);
        notifyConfig();
    }

    /**
     * 增加右侧按钮
     */
    public void addRightMenu(MenuItem menuItem) {
        config.rightItems.add(menuItem);
        notifyConfig();
    }

    public ImageView getBackBtn() {
        return actionBackBtn;
    }


    public Config getConfig() {
        return config;
    }

    public String getTitle() {
        // Null when no title is set.
        return config.titleText;
    }

    public TextView getTitleView() {
        return actionBarTitle;
    }

    /**
     * 设置底部线
     */
    public void setBottomLineVisiblity(boolean visiablity) {
        this.config.showBottomLine = visiablity;
        notifyConfig();
    }

    /**
     * 配置信息
     */
    public void setConfig(Config config) {
        this.config = config;
        notifyConfig();
    }

    /**
     * 设置右侧按钮，会清空以前添加的右侧按钮
     */
    public void setRightMenu(MenuItem rightMenu) {
        // Clears before adding, so passing null removes all right menu items.
        this.config.rightItems.clear();
        if (rightMenu != null)
            this.config.rightItems.add(rightMenu);
        notifyConfig();
    }

    /**
     * 设置副标题
     */
    public void setSubTitle(String title) {
        this.config.subTitleText = title;
        notifyConfig();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.config.titleText = title;
        notifyConfig();
    }

    /**
     * 设置标题框背景色
     */
    public void setTitleBackgroundColor(int color) {
        // Paints the background directly instead of calling notifyConfig. Passing
        // Integer.MIN_VALUE stores it as unset and changes nothing on screen.
        this.config.backgroundColor = color;
        if (config.backgroundColor != Integer.MIN_VALUE) {
            actionBarView.setBackgroundColor(config.backgroundColor);
        }
    }

    public void setTitleBackgroundDrawable(Drawable drawable) {
        // Not recorded in Config, so a later notifyConfig with a backgroundColor set replaces this
        // drawable with that color.
        actionBarView.setBackground(drawable);
    }

    public void setTitleLogo(Drawable drawable) {
        this.config.titleLogo = drawable;
        notifyConfig();

    }

    /**
     * 更新左侧文本控件text
     */
    public void updateLeftTextMenu(int index, String title) {
        // index must lie within leftItems, or get throws IndexOutOfBoundsException. Items that are
        // not TextMenuItem are ignored.
        MenuItem item = this.config.leftItems.get(index);
        if (item != null && item instanceof TextMenuItem) {
            ((TextView) item.getView()).setText(title);
            notifyConfig();
        }
    }

    /**
     * 标题栏双击回调
     */
    public interface DoubleTabCallback {
        // 标题栏双击回调
        void onDoubleTab();
    }

    /**
     * Plain holder read by notifyConfig. Integer.MIN_VALUE fields mean unset, a null titleText
     * empties the title, and the item lists are rendered in order.
     */
    public static class Config {
        public String titleText;
        public String subTitleText;
        public int titleColor = Integer.MIN_VALUE;
        public int backResId = Integer.MIN_VALUE;
        public boolean enableTextClick;
        public boolean enableBackBtn;
        public boolean showBottomLine;
        public int backgroundColor = Integer.MIN_VALUE;
        public View.OnClickListener backBtnListener;
        //左侧区域
        public List<MenuItem> leftItems = new ArrayList<>();
        //右侧区域
        public List<MenuItem> rightItems = new ArrayList<>();
        public Drawable titleLogo;
        public boolean supportStatusBar;
        public DoubleTabCallback titleDoubleTabCallback;
        //点击标题文字的回调
        public View.OnClickListener mTitleTextListener;

        public static class Builder {
            public Config config;

            /**
             * Builder defaults differ from a bare Config: the back button and bottom line start
             * enabled.
             */
            public Builder() {
                config = new Config();
                config.enableBackBtn = true;
                config.showBottomLine = true;
            }

            public Builder addLeftMenuItem(MenuItem item) {
                // Dropping null items here keeps notifyConfig from calling getView on null.
                if (item == null) {
                    return this;
                }
                config.leftItems.add(item);
                return this;
            }

            public Builder addRightMenuItem(MenuItem item) {
                if (item == null) {
                    return this;
                }
                config.rightItems.add(item);
                return this;
            }

            /**
             * Returns the very instance the builder keeps, so builder calls made after build still
             * change the built Config.
             */
            public Config build() {
                return config;
            }

            public Builder enableBackBtn(boolean enable) {
                config.enableBackBtn = enable;
                return this;
            }

            public Builder enableSupportBar(boolean supportStatusBar) {
                config.supportStatusBar = supportStatusBar;
                return this;
            }

            public Builder enableTitleTextClick(boolean click) {
                config.enableTextClick = click;
                return this;
            }

            public Builder setBackBtn(int resId) {
                config.backResId = resId;
                return this;
            }

            public Builder setBackListener(View.OnClickListener listener) {
                config.backBtnListener = listener;
                return this;
            }

            public Builder setBackgroundColor(int color) {
                config.backgroundColor = color;
                return this;
            }

            public Builder setBottomLineVisibility(boolean visibility) {
                config.showBottomLine = visibility;
                return this;
            }

            public Builder setTitle(String title) {
                config.titleText = title;
                return this;
            }

            public Builder setTitleColor(int color) {
                config.titleColor = color;
                return this;
            }

            public Builder setTitleDoubleTabCallback(DoubleTabCallback titleDoubleTabCallback) {
                config.titleDoubleTabCallback = titleDoubleTabCallback;
                return this;
            }

            public Builder setTitleLogo(Drawable logo) {
                config.titleLogo = logo;
                return this;
            }

            public Builder setTitleTextListener(View.OnClickListener clickListener) {
                config.mTitleTextListener = clickListener;
                return this;
            }

        }
    }

    /**
     * 图标菜单项
     */
    public static class ImageMenuItem extends MenuItem {

        public ImageView imageView;

        /**
         * Keeps MenuItem's default size. It sets a minimum width from the common_dimens_44dp
         * dimension and side padding from the common_dimens_7dp dimension.
         */
        public ImageMenuItem(Context context, int resId) {
            imageView = new ImageView(context);
            imageView.setImageResource(resId);
            imageView.setBackgroundResource(R.drawable.common_icon_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            imageView.setMinimumWidth((int) (context.getResources().getDimension(R.dimen.common_dimens_44dp)));
            int p = (int) (context.getResources().getDimension(R.dimen.common_dimens_7dp));
            imageView.setPadding(p, 0, p, 0);
        }

        public ImageMenuItem(Context context, int resId, int drawableWidth, int drawableHeight) {
            imageView = new ImageView(context);
            imageView.setImageResource(resId);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int bgSize = context.getResources().getDimensionPixelOffset(R.dimen.common_dimens_44dp);
            // Centers a drawable of the given pixel size in a box at least bgSize square. With
            // bgSize 132 and a 60 by 48 drawable, padding is 36 horizontally and 42 vertically and
            // the item is 132 by 132. A drawable larger than bgSize gets zero padding on that axis
            // and its own size.
            int paddingH = Math.max(0, (bgSize - drawableWidth) / 2);
            int paddingV = Math.max(0, (bgSize - drawableHeight) / 2);
            imageView.setPadding(paddingH, paddingV, paddingH, paddingV);
            this.width = Math.max(bgSize, drawableWidth);
            this.height = Math.max(bgSize, drawableHeight);
        }

        @Override
        public View getView() {
            return this.imageView;
        }

        @Override
        public void setOnMenuItemClick(OnClickListener onClickListener) {
            this.imageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 文本菜单项
     */
    public static class TextMenuItem extends MenuItem {

        public TextView textView;

        public TextMenuItem(Context context, String text) {
            textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(context.getResources().getColor(R.color.common_titlebar_textcolor));

            int paddingH = (int) (context.getResources().getDimension(R.dimen.common_dimens_15dp));
            textView.setPadding(paddingH, 0, paddingH, 0);

            textView.setMinimumWidth((int) (context.getResources().getDimension(R.dimen.common_dimens_44dp)));
            // getDimensionPixelSize already applies sp scaling, so the size is passed in raw
            // pixels to avoid scaling it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_text_size_16sp));
        }

        @Override
        public void setOnMenuItemClick(OnClickListener onClickListener) {
            this.textView.setOnClickListener(onClickListener);
        }

        public void setTextColor(int normalColor) {

            // Alpha 102 of 255 is 40% opacity. The dimmed color is used for the pressed, focused
            // or selected, and disabled states, while the normal state keeps the full color.
            int disableColor = UIColorUtils.setAlphaComponent(normalColor, 102);
            this.textView.setTextColor(
                    UIColorUtils.createColorStateList(normalColor, disableColor, disableColor, disableColor));
        }

        @Override
        public TextView getView() {
            return this.textView;
        }
    }

    /**
     * 标题菜单项，{@link #width}和{@link #height}作为其在菜单区域{@link LinearLayout}中的布局宽高
     */
    public static abstract class MenuItem {
        /**
         * Used as the LinearLayout.LayoutParams size when notifyConfig adds the item's view
         * directly to a menu panel.
         */
        public int width = LayoutParams.WRAP_CONTENT;
        public int height = LayoutParams.MATCH_PARENT;

        public abstract void setOnMenuItemClick(View.OnClickListener onClickListener);

        public abstract View getView();
    }
}
