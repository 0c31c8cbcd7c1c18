/*
 * Shows a native ad in a dialog, loading it only when a remote switch and per-resource show caps
 * allow. Construction inflates the subclass layout, then checkAndLoad fetches a
 * DspDiversionAdModel for resourceId on a ThreadUtil task and checks its caps through DspDataHelp.
 * Depending on advert_type, it either loads a network ad unit via NativeAdManager or renders the
 * model's own material with DspRenderView. A failed network load falls back to the model's safe
 * detail when one exists; otherwise the dialog closes. Both render paths bind the same seven views
 * and record the show against the caps, and the dialog exposes empty hooks for subclasses.
 */
package app.ad.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brivatix.ads.MediaView;
import com.telvolor.common.R;
import com.telvolor.common.ad.dsp.DspDiversionAdModel;
import com.telvolor.common.ad.dsp.DspManagerUtil;
import com.telvolor.common.ad.dsp.DspRenderView;
import com.telvolor.common.ad.dsp.DspSafeDetail;
import com.telvolor.common.ad.dsp.DspStateUtil;

import ad.dsp.cache.DspDataHelp;
import app.ad.listener.AdLoadListener;
import app.ad.manager.NativeAdManager;
import app.adhelper.AdViewBinder;
import app.ad.stats.PlayItStatusHelper;
import app.ads.NativeAd2;
import ads.loader.BaseAdLoader;
import app.common.core.AdLogger;
import framework.base.utils.env.thread.ThreadUtil;

import java.util.LinkedHashMap;

public class BaseAdDialog extends BaseDialog {
    /**
     * Used for the config lookup, the show caps and the warn reports; an empty or null value stops
     * checkAndLoad before any request is made.
     */
    public String resourceId;
    /**
     * Copied onto diversionAd in requestAd and later reported as pve_cur by reportShow.
     */
    public String pveCur;
    /**
     * Network ad unit id taken from diversionAd; onLoaded ignores callbacks for any other id.
     */
    public String adSourceDetail;

    public RelativeLayout containerLayout;
    public RelativeLayout contentLayout;
    public TextView titleView;
    public TextView contentTextView;
    public MediaView iconView;
    public TextView ctaButton;
    public MediaView mainImageView;
    public ImageView closeView;

    /**
     * Config model for resourceId, null until requestAd finds one; both render paths and the
     * download listener read this field rather than a captured copy.
     */
    public DspDiversionAdModel diversionAd;
    /**
     * Called only from onLoadFail when there is no safe-detail fallback, before the dialog is
     * dismissed.
     */
    public DismissListener dismissListener;

    /**
     * The superclass constructor inflates and binds the views before resourceId and pveCur are
     * assigned here, and loading starts last, so requestAd sees both values and the view fields
     * already exist when a callback tries to show the dialog.
     */
    public BaseAdDialog(@NonNull Context context, String resourceId, String pveCur) {
        super(context, R.style.a);
        this.resourceId = resourceId;
        // Sets full width, wrapped height and vertical centring, adding gravity on top of the
        // sizing BaseDialog already applied.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        setCancelable(true);
        this.pveCur = pveCur;

        checkAndLoad();
    }

    private void requestAd() {
        // 尝试从配置请求自渲染数据
        DspManagerUtil diversionUtil = DspManagerUtil.getInstance();
        diversionAd = diversionUtil.adSourceFromRequest(resourceId);

        // A null model means nothing is configured for this resource, so nothing loads and no warn
        // report is sent.
        if (diversionAd == null) {
            return;
        }
        diversionAd.setPve_cur(pveCur);
        diversionAd.setResourceId(resourceId);
        // The check runs asynchronously with the day and hour caps and the show interval, and
        // loading continues only from its callback; the warn report below is sent right after
        // queuing the check, whatever its answer turns out to be.
        DspDataHelp.getInstance()
                .checkShowAsync(resourceId, diversionAd.getCeil_day(), diversionAd.getCeil_hour(), diversionAd.getShow_interval(), allow -> {
                    loadAdIfAllowed(allow);
                });
        //上报
        DspManagerUtil.getInstance().reportWarn(diversionAd.getResourceId(), "1", "");
    }

    /**
     * A false answer ends the flow silently, with no show and no dismiss.
     */
    private void loadAdIfAllowed(boolean allow) {
        if (allow) {
            ThreadUtil.execute(new ThreadUtil.Task() {
                @Override
                public void callback(Exception e) {
                    // Type "1" with a non-empty source detail loads that detail as a network ad
                    // unit; type "3" renders the model directly; any other type, or "1" with an
                    // empty detail, does nothing.
                    if ("1".equals(diversionAd.getAdvert_type()) && !TextUtils.isEmpty(diversionAd.getAd_source_detail())) {
                        adSourceDetail = diversionAd.getAd_source_detail();
                        startLoadAd(adSourceDetail);
                    } else if ("3".equals(diversionAd.getAdvert_type())) {
                        AdLogger.log("BaseAdDialog", "startLoadAd------startDspLoad--->");
                        startDspLoad(diversionAd);
                        // The count report is skipped only when isSafe is 2, so a model with
                        // isSafe 0 or 1 is counted.
                        if (diversionAd.getIsSafe() != 2) {
                            //次数上报
                            DspManagerUtil.getInstance().reportCount(diversionAd.getId());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void createContentView() {
        // Called from BaseDialog's constructor, so getLayoutId must already return the right
        // layout before the subclass constructor body has run.
        contentView = View.inflate(context, getLayoutId(), null);
        bindViews(contentView);
    }

    /**
     * Ids are resolved against the subclass layout, so that layout must contain them; findViewById
     * returns null for any id it lacks.
     */
    public void bindViews(View contentView) {
        //main
        containerLayout = contentView.findViewById(R.id.m);
        contentLayout = contentView.findViewById(R.id.f);
        closeView = contentView.findViewById(R.id.h);
        //main_bottom
        TextView main_bottom_close = contentView.findViewById(R.id.n);
        ImageView iv_blur = contentView.findViewById(R.id.u);
        mainImageView = contentView.findViewById(R.id.x);
        CardView cv_right = contentView.findViewById(R.id.k);
        iconView = contentView.findViewById(R.id.w);
        titleView = contentView.findViewById(R.id.O);
        contentTextView = contentView.findViewById(R.id.M);
        ctaButton = contentView.findViewById(R.id.L);
        //关闭
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard keeps onClose from firing for a dialog that is not visible;
                // dismiss runs before the hook.
                if (isShowing()) {
                    dismiss();
                    onClose();
                }
            }
        });

        AdLogger.log("BaseAdDialog", "initAdView--->" + resourceId);
    }

    /**
     * Returns at once when the remote DSP switch is off; otherwise requestAd is handed to
     * ThreadUtil.execute, and each call starts a fresh request.
     */
    public void checkAndLoad() {
        if (!DspStateUtil.dspCloudIsOpen()) {
            Log.d("DUNP", "----dsp cloud--false-->");
            return;
        }

        if (!TextUtils.isEmpty(resourceId)) {
            ThreadUtil.execute(this::requestAd);
        }
    }

    /**
     * The base version throws, so every concrete subclass must override it, as DefaultAdDialog
     * does.
     */
    public int getLayoutId() {
        // 布局由子类提供
        throw null;
    }

    /**
     * Sets the listener on the shared NativeAdManager instance; startLoadAd calls this before
     * queuing the load so the listener is in place when results arrive.
     */
    public void bindAdListener() {
        AdLogger.log("BaseAdDialog", "bindAdListener--->" + adSourceDetail);
        NativeAdManager.getInstance()
                .setListener(new AdLoadListener() {
                    @Override
                    public void onCompleted(String adUnitId) {
                    }

                    @Override
                    public void onDestroy(String adUnitId) {
                    }

                    // Fallback: the safe detail's id, type, scene, material and diversion detail
                    // overwrite diversionAd's fields in place, then the model is rendered as a DSP
                    // ad and a warn report with the new download url is sent. isSafe is left
                    // unchanged, so reportShow's strategy still comes from the original model.
                    @Override
                    public void onLoadFail(String adId, int error) {
                        AdLogger.log("BaseAdDialog", "onLoadFail\ncode ---> " + error + "\nadUnitId ---> " + adId);
                        //没填充时去拉取自渲染
                        if (diversionAd != null && diversionAd.getDune_safe_detail() != null) {
                            DspSafeDetail safetyAdSource = diversionAd.getDune_safe_detail();
                            diversionAd.setId(safetyAdSource.getId());
                            diversionAd.setDiversion_type(safetyAdSource.getDiversion_type());
                            diversionAd.setScene_name(safetyAdSource.getScene_name());
                            diversionAd.setMaterial(safetyAdSource.getMaterial());
                            diversionAd.setDiversion_detail(safetyAdSource.getDiversion_detail());
                            startDspLoad(diversionAd);
                            //上报触发
                            DspManagerUtil.getInstance()
                                    .reportWarn(diversionAd.getResourceId(), "4", diversionAd.getDiversion_detail().getDownload_url());
                        } else {
                            // Without a fallback, the owner is told first, then the dialog closes
                            // if it is shown, and the failed unit is destroyed.
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                            if (isShowing()) {
                                dismiss();
                            }

                            NativeAdManager.getInstance().destroy(adId);
                        }
                    }

                    // Callbacks for other unit ids are ignored, which matters because the listener
                    // sits on a shared manager.
                    @Override
                    public void onLoaded(String adId, @Nullable BaseAdLoader loader) {
                        NativeAd2 nativeAd = (NativeAd2) loader;
                        //广告拉取成功
                        AdLogger.log("BaseAdDialog", "onLoaded--->" + adId);
                        if (TextUtils.equals(adId, adSourceDetail)) {
                            if (nativeAd != null) {
                                AdLogger.log("BaseAdDialog", "title--->" + nativeAd.getTitle());
                                AdLogger.log("BaseAdDialog", "content--->" + nativeAd.getContent());
                                AdLogger.log("BaseAdDialog", "call_to_action--->" + nativeAd.getCallToAction());
                                AdLogger.log("BaseAdDialog", "icon_url--->" + nativeAd.getIconUrl());
                                AdLogger.log("BaseAdDialog", "poster_url--->" + nativeAd.getPosterUrl());
                                // Showing before binding makes BaseDialog.show attach contentView;
                                // the null check skips showing when the layout lacked the
                                // container id.
                                if (containerLayout != null && !isShowing()) {
                                    show();
                                }

                                // The bound ad stays alive while the dialog shows it; the
                                // unit's next load makes a new loader anyway.
                                bindNativeAd(nativeAd);
                            } else {
                                // A null loader for the matching unit is treated as no fill: the
                                // dialog closes if shown and the unit is destroyed, without
                                // telling dismissListener.
                                AdLogger.log("BaseAdDialog", "\u5e7f\u544a\u6ca1\u62c9\u5230\u6570\u636e\ncode ---> \nadUnitId ---> " + adId);
                                if (isShowing()) {
                                    dismiss();
                                }
                                //销毁
                                NativeAdManager.getInstance().destroy(adId);
                            }
                        }
                    }
                });
    }

    /**
     * adSourceDetail here is the parameter; loadAdIfAllowed sets the field of the same name before
     * calling this, and onLoaded compares against that field.
     */
    public void startLoadAd(String adSourceDetail) {
        bindAdListener();
        AdLogger.log("BaseAdDialog", "initStartLoadAd--->" + adSourceDetail);
        ThreadUtil.execute(() -> {
            NativeAdManager.getInstance().load(adSourceDetail);
        });
    }

    /**
     * Empty hook, run after the close button dismisses the dialog.
     */
    public void onClose() {

    }

    /***
     * 绑定广告
     ***/
    public void bindNativeAd(@NonNull NativeAd2 nativeAd) {
        //广告渲染
        AdViewBinder.Builder builder = new AdViewBinder.Builder();
        // Same seven views as showDspAd, so either ad source fills the same layout.
        builder.setAdContainer(containerLayout);
        builder.setAdView(contentLayout);
        builder.setTitleView(titleView);
        builder.setBodyView(contentTextView);
        builder.setCallToActionView(ctaButton);
        builder.setMediaView(mainImageView);
        builder.setIconView(iconView);
        AdViewBinder adViewBinder = builder.build();
        adViewBinder.setNativeAd(nativeAd);
        adViewBinder.render();
        // The show is recorded with the resource id and the same day and hour caps that requestAd
        // passes to checkShowAsync.
        if (diversionAd != null) {
            DspDataHelp.getInstance().updateShowRecord(diversionAd.getResourceId(), diversionAd.getCeil_day(), diversionAd.getCeil_hour());
        }
    }

    /**
     * The argument is only passed to onAdShown; showDspAd reads the field, which is the same
     * object in both callers.
     */
    public void startDspLoad(DspDiversionAdModel diversionAd) {
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                // Showing precedes rendering so contentView is attached; the check also avoids a
                // second show when the dialog is already visible.
                if (containerLayout != null && !isShowing()) {
                    show();
                }
                //自渲染广告渲染----包含下载
                showDspAd();

                // Runs after rendering, the show record and the show report.
                onAdShown(diversionAd);
            }
        });
    }

    /**
     * Empty hook for subclasses, receiving the model that was rendered.
     */
    public void onAdShown(DspDiversionAdModel diversionAd) {

    }

    public void showDspAd() {
        DspRenderView diversionAdView = new DspRenderView.Builder()
                .container(containerLayout)
                .contentView(contentLayout)
                .title(titleView)
                .content(contentTextView)
                .button(ctaButton)
                .mainImage(mainImageView)
                .iconImage(iconView)
                .build();
        // DspDownLoadListener routes download events to the onDownload hooks; a null diversionAd
        // skips the show record, and reportShow returns early.
        diversionAdView.setDiversionAd(getContext(), diversionAd, DspDownLoadListener);
        diversionAdView.show();
        if (diversionAd != null) {
            DspDataHelp.getInstance().updateShowRecord(diversionAd.getResourceId(), diversionAd.getCeil_day(), diversionAd.getCeil_hour());
        }
        //统计
        reportShow(diversionAd);
    }

    /**
     * Final, so subclasses cannot change the payload. Fields go into an ordered map that
     * setItemJson turns into one JSON string under the item key, next to pve_cur.
     */
    public final void reportShow(DspDiversionAdModel diversionAd) {
        if (diversionAd == null) {
            return;
        }
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("appid", diversionAd.getDiversion_detail().getPackage_name());
        maps.put("app_token", "WALL_PAP");
        maps.put("scene", diversionAd.getScene_name());
        maps.put("pid", diversionAd.getResourceId());
        maps.put("adid", diversionAd.getId());
        // isSafe 2 selects the second strategy value; any other number, such as 0, reports normal.
        if (diversionAd.getIsSafe() != 2) {
            maps.put("strategy", "normal");
        } else {
            maps.put("strategy", "bottome");
        }
        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(getContext());
        builder.setEvent("show_dune")
                .setItemJson(maps)
                .setPveCur(diversionAd.getPve_cur())
                .build()
                .report();
    }

    /**
     * Implemented by the owner to learn that the dialog closed after a load failed with no
     * fallback.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Declared as an instance field, so each callback reads the current diversionAd, including
     * fields overwritten by the safe-detail fallback.
     */
    public DspRenderView.DownLoadListener DspDownLoadListener = new DspRenderView.DownLoadListener() {
        @Override
        public void loadSatart() {
            onDownloadStart();
        }

        @Override
        public void loadProgress(int pro) {
            onDownloadProgress(pro);
        }

        @Override
        public void loadComplete() {
            onDownloadComplete(diversionAd);
        }

        @Override
        public void loadFailed() {
            // A warn report carrying the model's download url is sent before the hook, and only
            // when a model exists.
            if (diversionAd != null) {
                //上报下载错误
                DspManagerUtil.getInstance()
                        .reportWarn(diversionAd.getResourceId(), "5", diversionAd.getDiversion_detail().getDownload_url());
            }
            onDownloadFailed();
        }

        @Override
        public void onClickAd() {

        }
    };

    /**
     * Empty download hooks for subclasses; onDownloadComplete receives the current model.
     */
    public void onDownloadStart() {

    }

    public void onDownloadProgress(int progress) {

    }

    public void onDownloadComplete(DspDiversionAdModel diversionAd) {

    }

    public void onDownloadFailed() {

    }
}
