/*
 * Builds the account screen from the host activity's state. On view creation it reports a page_in
 * event and fills the login row from AccountManager. It then wires click handlers that open login,
 * privacy, about, exemption and ad screens, and observes the host activity's view model for login
 * and remaining-VIP changes. The login row is written twice: first from a login flag cached on
 * first read, then by userLoginLiveData, whose callback overwrites it whenever the live data holds
 * a value. The VIP banners are set up last by checkVip, setUnVip hides them from outside, and
 * onDestroy reports page_out with the time since construction.
 */
package com.telvolor.wallpaper.ui

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.ad.dialog.VipExemptManager
import app.ad.stats.PlayItStatusHelper as PageStatsHelper
import app.config2.RemoteConfigController
import app.garrerel.dialog.GarreRelDialog
import app.tools.main.module.dialog.ExemptPromptDialog
import app.wallpaper.EventLogger2
import com.example.framework_login.LoginActivity
import com.example.framework_login.account.AccountManager
import com.example.framework_login.utils.MD5Utils
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.widget.MarqueeTextView
import com.talnero.base.fragment.BaseFragment
import app.player.cache.NetworkChecker
import kotlin.LazyThreadSafetyMode

/**
 * Hosted only by LansatixActivity: mContext is cast to it without a check, so any other host throws
 * ClassCastException.
 */
class MineFragment : BaseFragment() {

    /**
     * Counts About clicks for this fragment instance. Nothing resets it, and because it belongs to
     * the fragment rather than its view, it survives view recreation.
     */
    private var mAboutTimes = 0

    /**
     * Read only on first access and then kept for the life of this instance, so later logins or
     * logouts do not change it.
     */
    private val loginState: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        AccountManager.isLogin()
    }

    /**
     * Captured when the fragment object is constructed, not when it becomes visible, and
     * collectPageOut measures from here.
     */
    private val mBaseTime = System.currentTimeMillis()

    /**
     * Shows m0 and hides e0 for exempt users, then keeps m0's text in step with the remaining-VIP
     * value from the host view model.
     */
    private fun checkVip() {
        if (VipExemptManager.isExempt()) {
            requireView().findViewById<MarqueeTextView>(R.id.m0).visibility = View.VISIBLE
            requireView().findViewById<MarqueeTextView>(R.id.e0).visibility = View.GONE
            val lansatixActivity = mContext as LansatixActivity
            val surplus = lansatixActivity.mViewModel.vipSurplusLiveData
            // The fragment's view is the lifecycle owner here, so the observer follows this
            // fragment's view, not the activity.
            surplus.observe(viewLifecycleOwner) {
                // A null or empty value hides both banners and stops listening, so later values
                // cannot show them again until the view is recreated and checkVip runs again.
                if (it.isNullOrEmpty()) {
                    requireView().findViewById<MarqueeTextView>(R.id.m0).visibility = View.GONE
                    requireView().findViewById<MarqueeTextView>(R.id.e0).visibility = View.GONE
                    // This clears every observer that this view's lifecycle owner registered on
                    // surplus, not only this one.
                    surplus.removeObservers(viewLifecycleOwner)
                } else {
                    // The remaining value is formatted into vip_surplus_tips.
                    requireView().findViewById<MarqueeTextView>(R.id.m0).text =
                        mContext.getString(R.string.vip_surplus_tips, it)
                }
            }
        } else {
            // For users who are not exempt, only e0 is hidden here, and m0 keeps whatever
            // visibility the layout gives it.
            requireView().findViewById<MarqueeTextView>(R.id.e0).visibility = View.GONE
        }
    }

    /**
     * Returns the MD5 of the signing certificate via MD5Utils, or an empty string when the package
     * lookup throws NameNotFoundException; other exceptions are not caught.
     */
    private fun getSignMd5Str(): String {
        try {
            val packageInfo: PackageInfo = mContext.packageManager.getPackageInfo(
                mContext.packageName,
                PackageManager.GET_SIGNATURES
            )
            val signs: Array<Signature> = packageInfo.signatures
            // Only the first certificate is used, and any further signers are ignored.
            val sign = signs[0]
            return MD5Utils.encryptionMD5(sign.toByteArray())
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Returns the cached loginState value, so it reflects the login state at first use; live
     * updates come through userLoginLiveData instead.
     */
    private fun isLogin(): Boolean {
        return loginState
    }

    /**
     * Reports page_in with an empty previous page and this fragment's name as the current one.
     */
    fun collectPageIn() {
        val builder = PageStatsHelper.builder(requireContext())
        builder.setEvent("page_in")
        builder.setPvePre("")
        builder.setPveCur("MineFragment")
        builder.build().report()
    }

    fun collectPageOut() {
        val builder = PageStatsHelper.builder(requireContext())
        builder.setEvent("page_out")
        builder.setPvePre("")
        builder.setPveCur("MineFragment")
        // Example: constructed at 1000 ms and destroyed at 6000 ms, so the reported duration is
        // 5000 ms, including any time before the view appeared.
        val duration = System.currentTimeMillis() - mBaseTime
        builder.setResultDur(duration)
        builder.build().report()
    }

    /**
     * page_out is sent before super.onDestroy, while the fragment is still attached and
     * requireContext still returns the host.
     */
    override fun onDestroy() {
        collectPageOut()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectPageIn()
        // When the remote flag is true, the whole E row is hidden and the login text is not set
        // here, but the userLoginLiveData observer below still writes k0 and l0.
        if (RemoteConfigController.getBoolean("new_version_for_google")) {
            requireView().findViewById<LinearLayout>(R.id.E).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.E).visibility = View.VISIBLE
            if (isLogin()) {
                requireView().findViewById<TextView>(R.id.k0).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.l0).text =
                    AccountManager.getNickname()
            } else {
                requireView().findViewById<TextView>(R.id.k0).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.l0).text =
                    getString(R.string.not_logged_in)
            }
        }
        requireView().findViewById<TextView>(R.id.k0).setOnClickListener {
            EventLogger2.logEvent("/Home/Mine/Login","click_content")
            // Without a connection it shows a long toast and does not open LoginActivity, though
            // the click event has already been logged.
            if (!NetworkChecker.isNetworkAvailable(requireContext())) {
                Toast.makeText(context, getString(R.string.net_no_connect), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val intent = Intent(mContext, LoginActivity::class.java)
            // Passes the host activity's fully qualified class name as the package_name extra.
            intent.putExtra("package_name","com.telvolor.wallpaper.ui.LansatixActivity")
            startActivity(intent)
        }

        // Opens BrowserActivity with a fixed privacy page address and the localized title, under
        // the two lansatix keys.
        requireView().findViewById<LinearLayout>(R.id.F).setOnClickListener {
            EventLogger2.logEvent("/Home/Mine/Privacy","click_content")
            val intent = Intent(mContext, BrowserActivity::class.java)
            val bundle = Bundle()
            bundle.putString(
                "lansatix_privacy_policy_url_key",
                "https://www.privacy-page.example/Privacy.html"
            )
            bundle.putString("lansatix_title_key", getString(R.string.privacy_policy))
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Each click opens AboutActivity and then increments mAboutTimes, which the long-press
        // handler reads.
        requireView().findViewById<LinearLayout>(R.id.C).setOnClickListener {
            EventLogger2.logEvent("/Home/Mine/About","click_content")
            startActivity(Intent(mContext, AboutActivity::class.java))
            ++mAboutTimes
        }

        // After exactly three clicks on "About", a long press shows the signing certificate MD5
        requireView().findViewById<LinearLayout>(R.id.C).setOnLongClickListener {
            // Example: after clicks one to three the counter is 3, so a long press rewrites L. A
            // fourth click makes it 4, and from then on long presses change nothing. Returning
            // true consumes the long press either way.
            if (mAboutTimes == 3) {
                requireView().findViewById<TextView>(R.id.L)
                    .text = "About    " + getSignMd5Str() + "  \r\n " + LansatixActivity.acquireData()
                requireView().findViewById<TextView>(R.id.L).textSize = 12f
                // getSignMd5Str runs a second time to write the same value to the log under tag
                // signlog.
                Log.e("signlog", getSignMd5Str())
            }
            true
        }
        // Each tap creates a new ExemptPromptDialog.
        requireView().findViewById<LinearLayout>(R.id.D).setOnClickListener {
            ExemptPromptDialog(mContext).show()
        }
        requireView().findViewById<MarqueeTextView>(R.id.e0).setOnClickListener {
            GarreRelDialog(mContext, 2).tryShowAd()
        }
        val lansatixActivity = mContext as LansatixActivity
        // The observer is tied to the view's lifecycle, so it goes away in onDestroyView and is
        // added again on each onViewCreated. LiveData delivers its stored value on registration,
        // replacing the text set above from the cached flag.
        lansatixActivity.mViewModel.userLoginLiveData.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<TextView>(R.id.k0).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.l0).text =
                    AccountManager.getNickname()
            } else {
                requireView().findViewById<TextView>(R.id.k0).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.l0).text = getString(R.string.not_logged_in)
            }
        }
        // The VIP banners are set up once per view creation, after all listeners are attached.
        checkVip()
    }


    override fun getContentViewLayout(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Hides both VIP banners directly, and must only be called while the view exists, or
     * requireView throws IllegalStateException.
     */
    fun setUnVip() {
        requireView().findViewById<MarqueeTextView>(R.id.m0).visibility = View.GONE
        requireView().findViewById<MarqueeTextView>(R.id.e0).visibility = View.GONE
    }
}
