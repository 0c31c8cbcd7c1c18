/*
 * Shows a preview of one wallpaper source parsed from a JSON string and lets the user save it to
 * the device. Type 1 sources get a muted, looping video over a cover image; other types show only
 * a still image. The download button then takes one of these paths: a direct save, a
 * GarreRelDialog, or a reward-ad listener whose onLoaded starts the save. The flags isDownloading,
 * hasDownload and hasShowAd are shared by the click handler, the ad listener and the download
 * callback, and they decide which path a tap takes. onDetachedFromWindow nulls the animator set,
 * resets the spinner and releases the player.
 */
package com.telvolor.wallpaper.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.google.gson.Gson;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.controler.MediaStoreControler;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel;
import com.telvolor.wallpaper.widget.ImageWallpaperLoadingIcon;
import com.telvolor.wallpaper.widget.RoundAngleImageView;
import com.talnero.siplayer.external.ui.EmptyPlayerUIController;
import com.talnero.siplayer.external.ui.SIVideoView;
import com.talnero.siplayer.source.VideoSource;

import app.ad.listener.RewardAdListener;
import app.ad.dialog.AdManager;
import app.ad.manager.RewardAdManager;
import app.ad.dialog.VipExemptManager;
import app.wallpaper.EventLogger2;
import app.garrerel.dialog.GarreRelDialog;
import app.media.player.control.adapter.PlayerAdapter;
import app.media.player.core.engine.PlayerEngine;
import lib.util.PreferenceStore;
import framework.base.utils.env.thread.ThreadUtil;
import framework.base.utils.misc.ui.ToastUtils;
import app.ads.ImageLoader;
import app.media.player.PlayerStates;
import ads.loader.BaseAdLoader;

import kotlin.text.StringsKt;

/**
 * The constructor takes any BaseActivity, but showGarreRelDialog casts mContext to
 * LansatixActivity, so that path needs the dialog to be opened from one.
 */
public final class WallpaperDialog extends Dialog implements LifecycleObserver {
   private final BaseActivity mContext;
   private final String json;
   private WallpaperDialog.OnClickBottomListener onClickBottomListener;
   /**
    * Every use goes through a null check, and onDetachedFromWindow sets this to null, so pulse
    * restarts still queued after dismissal do nothing.
    */
   private AnimatorSet expandAnimSet = new AnimatorSet();
   /**
    * Stays empty until initPic fills it with the video play URL for type 1 sources or the original
    * image URL otherwise; if any link in that chain is null it stays "".
    */
   private String downloadUrl = "";
   /**
    * Counts finished pulses; only its value modulo 3 is used, to insert a pause after every third
    * one.
    */
   private int mAnimTimes;
   /**
    * Blocks repeat taps on the download button; toShowAd and onStart set it, while onLoadFailed,
    * onFinish and onError clear it.
    */
   private boolean isDownloading;
   private boolean hasDownload;
   /**
    * Set once an ad has loaded, so later taps skip the GarreRelDialog branch.
    */
   private boolean hasShowAd;
   /**
    * Assigned in onCreate; onFinish dismisses through it and skips the dismiss while it is still
    * null.
    */
   private WallpaperDialog thisDialog;
   /**
    * Attached to the video view in initSIVideo, so it only fires for type 1 sources.
    */
   private PlayerEngine.Listener playReportListener = new PlayerAdapter() {
      @Override
      public void onPlayStateChanged(int state) {
         super.onPlayStateChanged(state);
         switch (state) {
            // Playback starts and the spinner is reset on PREPARED, and COMPLETED restarts the
            // video.
            case PlayerStates.PREPARED:
               // The cover image stays visible until the player is prepared, which hides the blank
               // video surface while it loads.
               WallpaperDialog.this.onPlayVideo();
               ((ImageWallpaperLoadingIcon)WallpaperDialog.this.findViewById(R.id.loading_icon)).reset();
               break;
            case PlayerStates.COMPLETED:
               ((SIVideoView)WallpaperDialog.this.findViewById(R.id.video_view)).restart();
         }

      }
   };
   /**
    * Registered under the same ad key that every callback below destroys, so each ad is torn down
    * whether it loads, fails, completes or is interrupted.
    */
   private final RewardAdListener rewardAdListener = new RewardAdListener() {
      @Override
      public void onLoaded(String s, BaseAdLoader sanAd) {
         EventLogger2.logEvent("/wallpaper/popup/download", "show_ve");
         RewardAdManager.getInstance().destroy("ad:wallpaper_p_popup_reward");
         WallpaperDialog.this.findViewById(R.id.loading_icon).setVisibility(View.GONE);
         WallpaperDialog.this.hasShowAd = true;
         // The save starts as soon as the ad loads, not when it completes, and isDownloading stays
         // true until the download callback clears it.
         WallpaperDialog.this.downloadWallpaper();
      }

      @Override
      public void onLoadFailed(String s, int i) {
         RewardAdManager.getInstance().destroy("ad:wallpaper_p_popup_reward");
         // Clearing the flag lets the user tap download again after a failed ad load.
         WallpaperDialog.this.isDownloading = false;
         WallpaperDialog.this.findViewById(R.id.loading_icon).setVisibility(View.GONE);
         ToastUtils.show(WallpaperDialog.this.mContext.getResources().getString(R.string.wallpaper_dialog_ad_failed), 0);
      }

      @Override
      public void onCompleted(String s) {
         RewardAdManager.getInstance().destroy("ad:wallpaper_p_popup_reward");
      }

      @Override
      public void onInterrupt(String s) {
         RewardAdManager.getInstance().destroy("ad:wallpaper_p_popup_reward");
      }
   };
   /**
    * downloadMedia is started from ThreadUtil.execute, so these callbacks may arrive off the main
    * thread, which is why the toasts go through runOnUiThread.
    */
   private final MediaStoreControler.DownloadCallback saveDownLoadCallback = new MediaStoreControler.DownloadCallback() {
      @Override
      public void onStart() {
         WallpaperDialog.this.isDownloading = true;
         WallpaperDialog.this.mContext.runOnUiThread(() -> ToastUtils.show(WallpaperDialog.this.mContext.getResources().getString(R.string.wallpaper_dialog_downloading), 0));
      }

      @Override
      public void onProgress(int progress) {
      }

      @Override
      public void onFinish(MediaStoreControler.DownLoadType downLoadType) {
         WallpaperDialog.this.hasDownload = true;
         WallpaperDialog.this.isDownloading = false;
         WallpaperDialog.this.mContext.runOnUiThread(() -> ToastUtils.show(WallpaperDialog.this.mContext.getResources().getString(R.string.wallpaper_dialog_saved), 0));
         Dialog dialog = WallpaperDialog.this.thisDialog;
         if (dialog != null) {
            dialog.dismiss();
         }

      }

      @Override
      public void onError(String errorMsg) {
         // No toast is shown on error; clearing the flag re-enables the button.
         WallpaperDialog.this.isDownloading = false;
      }
   };

   /**
    * Picks the cover and download URLs from nested nullable fields, falling back to "" at the
    * first null. Example: a type 1 source whose large.video is null plays "" and gets an empty
    * downloadUrl, but can still show large.url as its cover. The spinner is hidden by the player's
    * PREPARED event for type 1 sources, and after 2000 ms otherwise.
    */
   private final void initPic(LansatixModel.Source source) {
      this.findViewById(R.id.loading_icon).setVisibility(View.VISIBLE);
      ((ImageWallpaperLoadingIcon)this.findViewById(R.id.loading_icon)).startSpinning();
      String preurl = "";
      String thumbPic;
      // type 1 sources carry a video that is played in the preview
      if (source.getType() == 1) {
         LansatixModel.Src src = source.getSrc();
         LansatixModel.Large large;
         LansatixModel.Video video;
         String playUrl;
         if (src == null || (large = src.getLarge()) == null || (video = large.getVideo()) == null
               || (playUrl = video.getPlay_url()) == null) {
            playUrl = "";
         }
         this.initSIVideo(playUrl);
         LansatixModel.Src thumbSrc = source.getSrc();
         LansatixModel.Large thumbLarge;
         if (thumbSrc == null || (thumbLarge = thumbSrc.getLarge()) == null || (thumbPic = thumbLarge.getUrl()) == null) {
            thumbPic = "";
         }
      } else {
         ((ImageWallpaperLoadingIcon)this.findViewById(R.id.loading_icon)).postDelayed(() -> {
            this.findViewById(R.id.loading_icon).setVisibility(View.GONE);
         }, 2000L);
         LansatixModel.Src src = source.getSrc();
         LansatixModel.Original original;
         if (src == null || (original = src.getOriginal()) == null || (thumbPic = original.getUrl()) == null) {
            thumbPic = "";
         }
      }

      // Repeats the same field chain as the first branch, this time to fill the download URL
      // rather than the preview.
      if (source.getType() == 1) {
         LansatixModel.Src src = source.getSrc();
         if (src != null) {
            LansatixModel.Large large = src.getLarge();
            if (large != null) {
               LansatixModel.Video video = large.getVideo();
               if (video != null) {
                  String playUrl = video.getPlay_url();
                  if (playUrl != null) {
                     preurl = playUrl;
                  }
               }
            }
         }
      } else {
         LansatixModel.Src src = source.getSrc();
         if (src != null) {
            LansatixModel.Original original = src.getOriginal();
            if (original != null) {
               String originalUrl = original.getUrl();
               if (originalUrl != null) {
                  preurl = originalUrl;
               }
            }
         }
      }

      this.downloadUrl = preurl;
      // The thumbnail URL is trimmed before loading, so stray whitespace from the JSON does not
      // reach the loader.
      ImageLoader.getInstance().loadImage(this.mContext, StringsKt.trim(thumbPic).toString(), (RoundAngleImageView)this.findViewById(R.id.iv_cover));
      // Needs tv_download to exist, so it must come after setContentView in onCreate.
      this.initAnim();
   }

   /**
    * Must run at most once per dialog, because a ViewStub can be inflated only once; after that it
    * leaves the hierarchy and findViewById(video_stub) returns null.
    */
   private final void initSIVideo(String url) {
      ((ViewStub)this.findViewById(R.id.video_stub)).inflate();
      EmptyPlayerUIController controller = new EmptyPlayerUIController(this.mContext);
      ((SIVideoView)this.findViewById(R.id.video_view)).setPlayerUIController(controller);
      ((SIVideoView)this.findViewById(R.id.video_view)).setDefaultRenderType(0);
      ((SIVideoView)this.findViewById(R.id.video_view)).addPlayerListener(this.playReportListener);
      VideoSource videoSource = new VideoSource(0);
      videoSource.getStatsInfo().setPortal("lansatix");
      videoSource.setUrl(url);
      videoSource.getPlayerConfig().setPlayerType("ijk");
      ((SIVideoView)this.findViewById(R.id.video_view)).setSource(videoSource);
      ((SIVideoView)this.findViewById(R.id.video_view)).setDefaultRenderType(4);
      ((SIVideoView)this.findViewById(R.id.video_view)).prepare();
   }

   private final void downloadWallpaper() {
      // The current time in milliseconds serves as the file name, so repeated saves normally get
      // distinct names.
      ThreadUtil.execute(() -> MediaStoreControler.downloadMedia(this.mContext, this.downloadUrl, String.valueOf(System.currentTimeMillis()), this.saveDownLoadCallback));
   }

   // pulses the download button; after every third pulse it pauses for 3 seconds
   private final void initAnim() {
      // The 13 keyframes rise from 1.0 to 1.04 and back, so over the 800 ms duration each of the
      // 12 segments lasts about 67 ms.
      ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.findViewById(R.id.tv_download), "scaleX", new float[]{1.0F, 1.004F, 1.011F, 1.02F, 1.029F, 1.036F, 1.04F, 1.036F, 1.029F, 1.02F, 1.011F, 1.004F, 1.0F});
      ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.findViewById(R.id.tv_download), "scaleY", new float[]{1.0F, 1.004F, 1.011F, 1.02F, 1.029F, 1.036F, 1.04F, 1.036F, 1.029F, 1.02F, 1.011F, 1.004F, 1.0F});
      if (this.expandAnimSet != null) {
         this.expandAnimSet.playTogether(scaleX, scaleY);
      }

      if (this.expandAnimSet != null) {
         this.expandAnimSet.setDuration(800L);
      }

      if (this.expandAnimSet != null) {
         this.expandAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               // Example: after pulses 1 and 2 the set restarts at once; after pulse 3, mAnimTimes
               // is 3 and 3 % 3 == 0, so it waits 3000 ms. A full cycle therefore takes about 3 ×
               // 800 + 3000 = 5400 ms. Restarts read the set through the getter so that detaching
               // ends the chain.
               WallpaperDialog.this.mAnimTimes++;
               if (WallpaperDialog.this.mAnimTimes % 3 == 0) {
                  TextView textView = (TextView)WallpaperDialog.this.findViewById(R.id.tv_download);
                  textView.postDelayed(() -> {
                     AnimatorSet animSet = WallpaperDialog.this.getExpandAnimSet();
                     if (animSet != null) {
                        animSet.start();
                     }

                  }, 3000L);
               } else {
                  AnimatorSet animSet = WallpaperDialog.this.getExpandAnimSet();
                  if (animSet != null) {
                     animSet.start();
                  }
               }

            }
         });
      }

      ((TextView)this.findViewById(R.id.tv_download)).postDelayed(() -> {
         // The first pulse waits 1000 ms after the dialog's views are set up.
         if (this.expandAnimSet != null) {
            this.expandAnimSet.start();
         }

      }, 1000L);
   }

   private final void initText() {
      ((TextView)this.findViewById(R.id.tv_download)).setText(this.mContext.getString(R.string.wallpaper_dialog_download));
   }

   /**
    * Tap decision, when no download is in progress: an exempt user who has not saved yet downloads
    * directly. A non-exempt user who has not seen an ad, while a GarreRel message exists, gets the
    * GarreRelDialog. Any other user who has not saved yet gets the reward ad. Anyone who has
    * already saved gets the "downloaded" toast.
    */
   private final void initEvent() {
      ((TextView)this.findViewById(R.id.tv_download)).setOnClickListener((v) -> {
         if (!this.isDownloading) {
            EventLogger2.logEventDefault("/wallpaper/popup/download");
            // The spinner shows for at most 2000 ms on every accepted tap, whichever branch runs;
            // the ad callbacks may hide it earlier.
            this.findViewById(R.id.loading_icon).setVisibility(View.VISIBLE);
            ((ImageWallpaperLoadingIcon)this.findViewById(R.id.loading_icon)).startSpinning();
            ((ImageWallpaperLoadingIcon)this.findViewById(R.id.loading_icon)).postDelayed(() -> {
               this.findViewById(R.id.loading_icon).setVisibility(View.GONE);
            }, 2000L);
            if (!VipExemptManager.Companion.isExempt() || this.hasDownload) {
               if (!VipExemptManager.Companion.isExempt() && !this.hasShowAd && LansatixActivityViewModel.Companion.getGarreRelMsg() != null) {
                  this.showGarreRelDialog();
               } else if (!this.hasDownload) {
                  this.toShowAd();
               } else {
                  ToastUtils.show(this.mContext.getString(R.string.wallpaper_dialog_downloaded), 1);
               }
            } else {
               this.downloadWallpaper();
            }

            // Fires on every accepted tap, before the ad or download outcome is known.
            WallpaperDialog.OnClickBottomListener listener = this.onClickBottomListener;
            if (listener != null) {
               listener.onDownloadClick();
            }
         }

      });
      ((ImageView)this.findViewById(R.id.iv_close)).setOnClickListener((v) -> {
         // The dialog is dismissed before the listener hears about the close.
         this.dismiss();
         WallpaperDialog.OnClickBottomListener listener = this.onClickBottomListener;
         if (listener != null) {
            listener.onClose();
         }

      });
   }

   private final void toShowAd() {
      // Setting the flag before registering the listener ignores further taps while the ad is
      // pending.
      this.isDownloading = true;
      AdManager.getInstance().addRewardListener("ad:wallpaper_p_popup_reward", this.rewardAdListener);
   }

   /**
    * If consumeDialogTimes returns false, the ad is requested at once. Otherwise a GarreRelDialog
    * is stored on the activity, built with the saved "last_adaapp_state" (defaulting to 1). Only
    * its watch action leads to the ad; the other action does nothing here.
    */
   private final void showGarreRelDialog() {
      if (!VipExemptManager.Companion.getInstanceOrThrow().consumeDialogTimes()) {
         this.toShowAd();
      } else {
         ((LansatixActivity)this.mContext).setGarreRelDialog(new GarreRelDialog(this.mContext, 1, (new PreferenceStore(this.mContext, "lansatixSettings")).getInt("last_adaapp_state", 1)));
         ((LansatixActivity)this.mContext).getGarreRelDialog().setClickListener(new GarreRelDialog.ActionListener() {
            @Override
            public void onActionClicked(int percent) {
            }

            @Override
            public void onWatchClicked() {
               WallpaperDialog.this.toShowAd();
            }
         });
         ((LansatixActivity)this.mContext).getGarreRelDialog().tryShowAd();
      }
   }

   private final void onPlayVideo() {
      ((SIVideoView)this.findViewById(R.id.video_view)).play();
      ((SIVideoView)this.findViewById(R.id.video_view)).setMute(true);
      this.findViewById(R.id.iv_cover).setVisibility(View.GONE);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.wallpaper_random_dialog);
      this.thisDialog = this;
      this.setCanceledOnTouchOutside(false);
      LansatixModel.Source source = (new Gson()).fromJson(this.json, LansatixModel.Source.class);
      this.initText();
      this.initPic(source);
      this.initEvent();
   }

   @Override
   public void onDetachedFromWindow() {
      this.expandAnimSet = null;
      ImageWallpaperLoadingIcon loadingIcon = (ImageWallpaperLoadingIcon)this.findViewById(R.id.loading_icon);
      if (loadingIcon != null) {
         loadingIcon.reset();
      }

      SIVideoView videoView = (SIVideoView)this.findViewById(R.id.video_view);
      if (videoView != null) {
         videoView.release();
      }

      super.onDetachedFromWindow();
   }

   public final String getJson() {
      return this.json;
   }

   public final AnimatorSet getExpandAnimSet() {
      return this.expandAnimSet;
   }

   public final void setExpandAnimSet(AnimatorSet expandAnimSet) {
      this.expandAnimSet = expandAnimSet;
   }

   public final WallpaperDialog.OnClickBottomListener getOnClickBottomListener() {
      return this.onClickBottomListener;
   }

   public final void setOnClickBottomListener(WallpaperDialog.OnClickBottomListener onClickBottomListener) {
      this.onClickBottomListener = onClickBottomListener;
   }

   /**
    * Same as the setter but returns this, so it can be chained after the constructor.
    */
   public final WallpaperDialog withOnClickBottomListener(WallpaperDialog.OnClickBottomListener listener) {
      this.onClickBottomListener = listener;
      return this;
   }

   /**
    * json must be a Gson-serialized LansatixModel.Source. It is parsed in onCreate.
    */
   public WallpaperDialog(BaseActivity mContext, String json) {
      super(mContext, R.style.FwDialogTheme);
      this.mContext = mContext;
      this.json = json;
   }

   /**
    * Both methods are called from view click handlers, so they run on the main thread.
    */
   public interface OnClickBottomListener {
      void onDownloadClick();

      void onClose();
   }
}
