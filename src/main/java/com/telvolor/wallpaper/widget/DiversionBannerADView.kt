/*
 * Shows an ad banner inside a LansatixActivity and slides it open or shut. setBannerData fills the
 * texts, the button and the icon, and wires the tap on the whole banner. showBanner and hideBanner
 * play two animator sets that change the banner's height and fade its alpha at the same time. Both
 * sets are built once, after the first layout, from the measured height; setBannerHeight applies
 * each frame. Taps on the banner and on the close icon log an event, call the
 * BannerButtonListener, then hide the banner.
 */
package com.telvolor.wallpaper.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.ads.ImageLoader
import app.wallpaper.EventLogger2
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.data.model.DiversionAdModel
import com.telvolor.wallpaper.ui.LansatixActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class DiversionBannerADView : FrameLayout, LifecycleObserver {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initView(context)
    }

    /**
     * Assigned in initView. Used for the lifecycle guards and as the context for image loading.
     */
    private lateinit var mContext: LansatixActivity
    private var iButtonClick: BannerButtonListener? = null
    private var iShowBanner: BannerShowListener? = null
    private lateinit var setOpen: AnimatorSet
    private lateinit var setClose: AnimatorSet
    /**
     * Stays 0 until the post block runs. After that it is both the open target height and the
     * height that triggers onShow.
     */
    private var clBannerHeight: Int = 0
    /**
     * Starts true because the banner is laid out at full height before any animation runs.
     */
    private var isShowing = true
    private var isDownloadOrClose = true
    private lateinit var clBanner: ConstraintLayout
    private lateinit var tvDescription: TextView
    private lateinit var tvAppName: TextView
    private lateinit var tvButton: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var ivClose: ImageView

    /**
     * The two overloads are picked by argument type. Each call replaces the earlier listener of
     * that kind, so only one of each is kept.
     */
    fun onBannerClick(iClick: BannerButtonListener) {
        this.iButtonClick = iClick
    }

    fun onBannerClick(iClick: BannerShowListener) {
        this.iShowBanner = iClick
    }

    /**
     * A null model gives empty texts, an invisible button and an empty URL passed to ImageLoader.
     * Every call sets a new click listener in place of the old one.
     */
    fun setBannerData(model: DiversionAdModel?) {
        this.clBanner.setOnClickListener {
            EventLogger2.logEventSimple("/home/wallpaper/banner/lead")
            // Records that the banner was hidden by a download tap rather than the close icon.
            isDownloadOrClose = true
            iButtonClick?.onDownload()
            hideBanner()
        }
        this.tvDescription.text = model?.description ?: ""
        this.tvAppName.text = model?.appName ?: ""
        if (model?.buttonTxt.isNullOrEmpty()) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            this.tvButton.visibility = INVISIBLE
        } else {
            this.tvButton.visibility = VISIBLE
            this.tvButton.text = model?.buttonTxt
        }

        val imgUrl = model?.uploadIcon ?: ""
        // Any URL containing "gif" anywhere goes through the GIF loader; every other URL,
        // including an empty one, goes through ImageLoader.
        if (imgUrl.contains("gif")) {
            Glide.with(mContext).asGif().diskCacheStrategy(DiskCacheStrategy.DATA).load(imgUrl).into(ivIcon)
        } else {
            ImageLoader.getInstance().loadImage(mContext, imgUrl, this.ivIcon)
        }
    }

    /**
     * setOpen exists only after the post block in initView has run, so this must not be called
     * before the first layout. Once the activity is destroyed, it returns without logging,
     * animating or changing isShowing.
     */
    fun showBanner() {
        if (mContext.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        EventLogger2.logEvent("/home/wallpaper/banner/lead", "show_ve")
        setOpen.start()
        isShowing = true
    }

    /**
     * Same destroyed guard as showBanner; the close icon and banner taps only reach it through
     * their handlers.
     */
    private fun hideBanner() {
        if (mContext.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        setClose.start()
        isShowing = false
    }

    /**
     * Example: with a measured height of 180, the open set grows the height from 1 to 180 and the
     * alpha from 0 to 1, both over 200 ms.
     */
    private fun initAnim(fromHeight: Int, toHeight: Int, fromAlpha: Float, toAlpha: Float): AnimatorSet {
        val heightAnim = ValueAnimator.ofInt(fromHeight, toHeight).also {
            it.addUpdateListener {  animation -> setBannerHeight(animation.animatedValue as Int) }
        }
        val alphaAnim = ObjectAnimator.ofFloat(clBanner, "alpha", fromAlpha, toAlpha)
        val animSet = AnimatorSet()
        animSet.playTogether(heightAnim, alphaAnim)
        animSet.apply { duration = 200 }
        return animSet
    }

    interface BannerButtonListener {
        fun onDownload()
        fun onClose()
    }
    interface BannerShowListener {
        fun onShow()
    }

    private fun initView(context: Context) {
        // Any context that is not a LansatixActivity makes this cast throw ClassCastException, so
        // the view can only be inflated inside that activity.
        mContext = context as LansatixActivity
        LayoutInflater.from(context).inflate(R.layout.diversion_ad_banner, this, true)
        clBanner = findViewById(R.id.clBanner)
        tvDescription = findViewById(R.id.tvDescription)
        tvAppName = findViewById(R.id.tvAppName)
        tvButton = findViewById(R.id.tvButton)
        ivIcon = findViewById(R.id.ivIcon)
        ivClose = findViewById(R.id.ivClose)
        this.ivClose.setOnClickListener {
            isDownloadOrClose = false
            EventLogger2.logEventSimple("/home/wallpaper/banner/lead/close")
            iButtonClick?.onClose()
            hideBanner()
        }

        // The animations need the banner's measured height, so build them after layout
        this.clBanner.post {
            clBannerHeight = clBanner.measuredHeight
            // The close animation stops at height 1, not 0, and the open animation starts from
            // there.
            setClose = initAnim(clBannerHeight, 1, 1f, 0f)
            setOpen = initAnim(1, clBannerHeight, 0f, 1f)
        }
    }

    // This runs on every animation frame. The show listener is called once, on the frame that
    // reaches the full height; onDownload and onClose are called by the click handlers.
    private fun setBannerHeight(height: Int) {
        // This changes the existing layout params in place, and requestLayout makes the new height
        // take effect on the next layout pass.
        clBanner.layoutParams.height = height
        clBanner.requestLayout()
        if (isShowing && height == clBannerHeight) {
            iShowBanner?.onShow()
        }
    }
}
