/*
 * Shows one ad card, hidden at first, filled either from a DSP diversion model chosen by the
 * server or from a native SDK ad. startLoadAd checks the cloud switch. loadDspAd then fetches the
 * model for a resource id and asks DspDataHelp whether the day, hour and interval caps allow a
 * show. loadAdByType branches on the model's advert type: one branch goes to startSanLoadAd, which
 * loads the SDK unit named by ad_source_detail, and the other to startDspLoad, which renders
 * through DspRenderView. The shared adModel field carries the request across these asynchronous
 * steps, and when an SDK load fails the model's safe detail can be rendered as a DSP ad instead.
 * Results reach the optional AdCallback, and the empty onDspAdReady and onDownload methods are
 * hooks for subclasses.
 */
package com.telvolor.common.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatix.ads.MediaView;
import com.telvolor.common.R;
import com.telvolor.common.ad.dsp.DspDiversionAdModel;
import com.telvolor.common.ad.dsp.DspManagerUtil;
import com.telvolor.common.ad.dsp.DspRenderView;
import com.telvolor.common.ad.dsp.DspSafeDetail;
import com.telvolor.common.ad.dsp.DspStateUtil;

import app.ad.listener.AdLoadListener;
import ad.dsp.cache.DspDataHelp;
import app.ads.NativeAd2;
import ads.loader.BaseAdLoader;
import app.ad.stats.PlayItStatusHelper;
import framework.base.utils.env.thread.ThreadUtil;
import app.common.core.AdLogger;
import app.adhelper.AdViewBinder;
import app.ad.manager.NativeAdManager;

import java.util.LinkedHashMap;

/**
 * Subclasses change only the layout through getLayoutId, so any layout must provide every id
 * looked up in initViews; the close button's listener is attached without a null check.
 */
public class AdBannerItemView extends FrameLayout {
    /**
     * Null until loadDspAd gets a model. Later steps and pending callbacks read this field and not
     * a captured copy, so a new request replaces the model they see.
     */
    public DspDiversionAdModel adModel;

    /*广告容器*/
    public CardView cardView;
    /*广告内容布局*/
    public ConstraintLayout contentLayout;
    /*图片*/
    public MediaView mainImageView;
    /*描述*/
    public TextView contentView;
    /*图标*/
    public MediaView iconView;
    /*标题*/
    public TextView titleView;
    /*按钮*/
    public TextView buttonView;
    /*关闭按钮*/
    public ImageView closeView;

    /**
     * Optional: every use is null-checked, so without a callback the card still loads and renders.
     */
    public AdCallback callAdResult;

    public AdBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews runs inside the constructor, so an overriding getLayoutId is called before the
        // subclass's own fields are initialised and must not depend on them.
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        cardView = findViewById(R.id.ad_card);/*卡片布局*/
        contentLayout = findViewById(R.id.ad_content_layout);/*内容布局*/
        mainImageView = findViewById(R.id.ad_main_image);/*图片*/
        contentView = findViewById(R.id.ad_content);/*描述*/
        iconView = findViewById(R.id.ad_icon);/*广告图标*/
        titleView = findViewById(R.id.ad_title);/*标题*/
        buttonView = findViewById(R.id.ad_button);/*按钮*/
        closeView = findViewById(R.id.ad_close);/*关闭按钮*/
        closeView.setOnClickListener(v -> {
            if (callAdResult != null) {
                callAdResult.onAdClose();
            }
        });
        // The card stays hidden until renderAd or setSanAdUi makes it visible; nothing else in
        // this class sets it to VISIBLE.
        cardView.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public int getLayoutId() {
        return R.layout.ad_banner_item_view;
    }

    public void setCallAdResult(AdCallback callAdResult) {
        this.callAdResult = callAdResult;
    }

    /**
     * Receives the answer of checkShowAsync; false leaves the card hidden. Type "1" is used only
     * with a non-empty SDK unit id. Type "3" renders, calls reportCount unless isSafe is 2, then
     * calls the onDspAdReady hook. Any other type does nothing.
     */
    private void loadAdByType(boolean isAllowed) {
        if (isAllowed) {
            //设置数据
            ThreadUtil.execute(new ThreadUtil.Task() {
                @Override
                public void callback(Exception e) {
                    if ("1".equals(adModel.getAdvert_type()) && !TextUtils.isEmpty(adModel.getAd_source_detail())) {
                        startSanLoadAd(adModel.getAd_source_detail());
                    } else if ("3".equals(adModel.getAdvert_type())) {
                        AdLogger.debug("AdBannerItemView", "startLoadAd------startDspLoad--->");
                        startDspLoad();
                        if (adModel.getIsSafe() != 2) {
                            DspManagerUtil.getInstance().reportCount(adModel.getId());
                        }
                        onDspAdReady(adModel);
                    }
                }
            });
        }
    }

    private void loadDspAd(String resourceId, String preCur) {
        // A null model ends the request, and the card stays hidden from startLoadAd.
        adModel = DspManagerUtil.getInstance().adSourceFromRequest(resourceId);
        if (adModel == null)
            return;
        // Both values are stored on the model because renderAd, reportShowEvent and the warn
        // reports read them from there.
        adModel.setPve_cur(preCur);
        adModel.setResourceId(resourceId);
        // The caps come from the same ceil_day and ceil_hour that renderAd and setSanAdUi later
        // record shows against with updateShowRecord.
        DspDataHelp.getInstance().checkShowAsync(resourceId, adModel.getCeil_day(), adModel.getCeil_hour(), adModel.getShow_interval(), this::loadAdByType);
        // Sent right after the check is queued, so it is reported whatever the cap check decides.
        DspManagerUtil.getInstance().reportWarn(adModel.getResourceId(), "1", "");
    }


    /**
     * startSanLoadAd registers this listener before calling load, so the results of that load
     * reach it.
     */
    public void loadSanAd() {
        NativeAdManager.getInstance().setListener(new AdLoadListener() {
            @Override
            public void onLoadFail(final String adUnitId, int code) {
                ThreadUtil.execute(new ThreadUtil.Task() {
                    @Override
                    public void callback(Exception e) {
                        // Fallback: when the model carries a safe detail, its id, type, scene,
                        // material and diversion detail overwrite the model and the card renders
                        // as a DSP ad, so onAdLoadFailed is not called.
                        if (adModel != null && adModel.getDune_safe_detail() != null) {
                            DspSafeDetail dspSafeDetail = adModel.getDune_safe_detail();
                            adModel.setId(dspSafeDetail.getId());
                            adModel.setDiversion_type(dspSafeDetail.getDiversion_type());
                            adModel.setScene_name(dspSafeDetail.getScene_name());
                            adModel.setMaterial(dspSafeDetail.getMaterial());
                            adModel.setDiversion_detail(dspSafeDetail.getDiversion_detail());
                            startDspLoad();
                            // getDownload_url is called on the copied diversion detail, so the
                            // safe detail needs one.
                            DspManagerUtil.getInstance().reportWarn(adModel.getResourceId(), "4", adModel.getDiversion_detail().getDownload_url());
                        } else {
                            // With no fallback, the card is hidden, the unit's loader is destroyed
                            // and the callback hears of the failure.
                            setVisibility(GONE);
                            cardView.setVisibility(GONE);
                            NativeAdManager.getInstance().destroy(adUnitId);
                            AdLogger.debug("AdBannerItemView", "onLoadFail\ncode ---> " + code + "\nadUnitId ---> " + adUnitId);
                            if (callAdResult != null) {
                                callAdResult.onAdLoadFailed();
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoaded(final String adUnitId, @Nullable BaseAdLoader baseAdLoader) {
                AdLogger.debug("AdBannerItemView", "onLoaded--->" + adUnitId);
                // A null loader casts to null and, for this card's unit, takes the else branch
                // below.
                final NativeAd2 nativeAd = (NativeAd2) baseAdLoader;
                // Only the unit this card asked for (the DSP model's SDK unit) is rendered here.
                if (adModel != null && TextUtils.equals(adUnitId, adModel.getAd_source_detail())) {
                    if (nativeAd != null) {
                        AdLogger.debug("AdBannerItemView", "title--->" + nativeAd.getTitle());
                        AdLogger.debug("AdBannerItemView", "content--->" + nativeAd.getContent());
                        AdLogger.debug("AdBannerItemView", "call_to_action--->" + nativeAd.getCallToAction());
                        AdLogger.debug("AdBannerItemView", "icon_url--->" + nativeAd.getIconUrl());
                        AdLogger.debug("AdBannerItemView", "poster_url--->" + nativeAd.getPosterUrl());

                        // The callback hears of the ad once the card shows it. The shown ad is
                        // kept alive: the unit's next load makes a new loader anyway.
                        ThreadUtil.execute(new ThreadUtil.Task() {
                            @Override
                            public void callback(Exception e) {
                                setSanAdUi(nativeAd);
                                if (callAdResult != null) {
                                    callAdResult.onAdLoaded();
                                }
                            }
                        });
                    } else {
                        // On this branch the card is hidden and the loader destroyed, but no
                        // AdCallback method is called.
                        setVisibility(GONE);
                        cardView.setVisibility(GONE);
                        AdLogger.debug("AdBannerItemView", "广告没拉到数据\ncode ---> \nadUnitId ---> " + adUnitId);
                        NativeAdManager.getInstance().destroy(adUnitId);
                    }
                }
            }

            @Override
            public void onShown(String s) {

            }

            @Override
            public void onClicked(String s) {

            }
        });
    }

    /**
     * Empty hook, called once startDspLoad has been queued and reportCount handled for a type "3"
     * model.
     */
    public void onDspAdReady(DspDiversionAdModel adModel) {
    }

    /**
     * Shows the card only for a non-null model. It always hands the model to DspRenderView,
     * records the show against the model's day and hour ceilings, and reports a show_dune event.
     */
    public void renderAd() {
        if (adModel != null) {
            setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
        DspRenderView renderView = new DspRenderView.Builder().
                container(cardView).
                contentView(contentLayout).
                title(titleView).
                content(contentView).
                button(buttonView).
                mainImage(mainImageView).
                iconImage(iconView).
                build();
        // downloadListener forwards the render view's download and click events to the onDownload
        // hooks.
        renderView.setDiversionAd(getContext(), adModel, downloadListener);
        renderView.show();
        if (adModel != null) {
            DspDataHelp.getInstance().updateShowRecord(adModel.getResourceId(), adModel.getCeil_day(), adModel.getCeil_hour());
        }
        reportShowEvent(adModel);
    }

    /**
     * Needs a non-null diversion detail, because its package name becomes appid.
     */
    public final void reportShowEvent(DspDiversionAdModel adModel) {
        if (adModel == null) {
            return;
        }
        // LinkedHashMap keeps the keys in insertion order in the reported item JSON.
        LinkedHashMap<String, String> dune = new LinkedHashMap<>();
        dune.put("appid", adModel.getDiversion_detail().getPackage_name());
        dune.put("app_token", "WALL_PAP");
        dune.put("scene", adModel.getScene_name()); /*场景*/
        dune.put("pid", adModel.getResourceId());  /*广告位ID*/
        dune.put("adid", adModel.getId()); /*计划id*/
        // The same isSafe == 2 test that skips reportCount in loadAdByType picks the strategy
        // label here.
        if (adModel.getIsSafe() != 2) {
            dune.put("strategy", "normal");
        } else {
            dune.put("strategy", "bottome");
        }
        PlayItStatusHelper.Builder sb = PlayItStatusHelper.builder(getContext());
        sb.setEvent("show_dune");
        sb.setItemJson(dune);
        sb.setPveCur(adModel.getPve_cur());
        sb.build().report();
    }

    public void startDspLoad() {
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void callback(Exception e) {
                renderAd();
            }
        });
    }

    /**
     * dsp云控开关在这里控制，资源位id空的话则不进行广告展示
     */
    public void startLoadAd(String resourceId, String pveCur) {
        // Hidden first, so a card reused for a new request does not keep showing the previous ad
        // while this one loads.
        setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        Log.d("DUNP", "----开始调用startLoadAd----->");
        // With the switch closed, the card stays hidden and no AdCallback method is called.
        if (!DspStateUtil.dspCloudIsOpen()) {
            Log.d("DUNP", "----dsp cloud--false-->");
            return;
        }
        if (!TextUtils.isEmpty(resourceId)) {
            ThreadUtil.execute(() -> loadDspAd(resourceId, pveCur));
        } else {
            setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
    }

    public void startSanLoadAd(final String adUnitId) {
        loadSanAd();
        AdLogger.debug("AdBannerItemView", "startSanLoadAd--->" + adUnitId);
        ThreadUtil.execute(() -> NativeAdManager.getInstance().load(adUnitId));
    }


    /**
     * 广告加载回调接口
     */
    public interface AdCallback {

        void onAdLoadFailed();

        void onAdLoaded();

        void onAdClose();
    }


    /**
     * Binds the SDK ad to the same views that DSP rendering uses and records a show when a model
     * exists. Unlike renderAd, no show_dune event is sent on this path.
     */
    public void setSanAdUi(@NonNull NativeAd2 nativeAd2) {
        if (nativeAd2 != null) {
            setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
        AdViewBinder.Builder builder = new AdViewBinder.Builder();
        builder.setAdContainer(cardView);
        builder.setAdView(contentLayout);
        builder.setTitleView(titleView);
        builder.setBodyView(contentView);
        builder.setCallToActionView(buttonView);
        builder.setMediaView(mainImageView);
        builder.setIconView(iconView);
        AdViewBinder viewBinder = builder.build();
        viewBinder.setNativeAd(nativeAd2);
        viewBinder.render();
        if (adModel != null) {
            DspDataHelp.getInstance().updateShowRecord(adModel.getResourceId(), adModel.getCeil_day(), adModel.getCeil_hour());
        }
    }

    /**
     * Reads the adModel field when an event arrives, so events after a new request refer to the
     * newer model.
     */
    public DspRenderView.DownLoadListener downloadListener = new DspRenderView.DownLoadListener() {
        @Override
        public void loadComplete() {
            onDownloadComplete(adModel);
        }

        @Override
        public void loadFailed() {
            // The failure warning reads the model's diversion detail; the hook runs even without a
            // model.
            if (adModel != null) {
                DspManagerUtil.getInstance().reportWarn(adModel.getResourceId(), "5", adModel.getDiversion_detail().getDownload_url());
            }
            onDownloadFailed();
        }

        @Override
        public void loadProgress(int progress) {
            onDownloadProgress(progress);
        }

        @Override
        public void loadSatart() {
            onDownloadStart();
        }

        @Override
        public void onClickAd() {
            onDownloadClick();
        }
    };

    /**
     * Empty hooks for subclasses; the base class only forwards the render view's events to them.
     */
    public void onDownloadClick() {
    }

    public void onDownloadFailed() {
    }

    public void onDownloadProgress(int progress) {
    }

    public void onDownloadComplete(DspDiversionAdModel adModel) {
    }

    public void onDownloadStart() {
    }
}
