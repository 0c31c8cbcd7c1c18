/*
 * Offers three buttons that apply the image at originalUrl to the home screen, the lock screen or
 * both. Every click goes through the same chain: WallpaperUtils.allowClick, a storage permission
 * check on the host Activity, a network check, then WallpaperUtils.downloadWallpaper with the
 * chosen WallpaperStatus and the stored callback. Callers set originalUrl and the callback before
 * a button is pressed. The host must call this view's onResume so the permission dialog closes
 * once access is granted.
 */
package com.telvolor.wallpaper.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvolor.common.grant.PermissionStatus;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.enumtype.WallpaperStatus;
import com.telvolor.wallpaper.data.enumtype.WallpaperType;

import app.permission.PermissionHelper;
import app.wallpaper.WallpaperUtils;
import app.garrerel.dialog.PromptDialog;
import app.player.cache.NetworkChecker;

public class WallPaperImageChoose extends ConstraintLayout {

  /**
   * Must be an Activity, because every permission check casts it.
   */
  private Context context;
  private View rootView;
  private PromptDialog permissionDialog;
  private TextView setImageDestok;
  private TextView setImageLock;
  private TextView setImageBoth;
  private WallpaperUtils.WallpaperApplyCallback setWallPaperCallBack;
  private String originalUrl;

  /**
   * REFUSE ends the click silently, FORBID opens the permission dialog, and any other status goes
   * on to the network check; the loading toast appears before the download starts.
   */
  public View.OnClickListener setImageDestokListener = new OnClickListener() {
    public void onClick(View view) {
      if (WallpaperUtils.allowClick()) {
        PermissionStatus status = PermissionHelper
            .checkStoragePermission((Activity) context, true);

        if (PermissionStatus.REFUSE == status) return;
        if (PermissionStatus.FORBID == status) {
          permissionDialog.show();
        } else {
          if (!isCanSetWallPaper()) return;
          toastResultInUi(context.getResources().getString(R.string.app_wallpaper_loading_image));

          WallpaperUtils.downloadWallpaper(context, originalUrl, setWallPaperCallBack,
              WallpaperType.IMAGE, WallpaperStatus.DESKTOP);
        }
      }
    }
  };

  /**
   * Same chain as the desktop listener, with the lock-screen message and target.
   */
  public View.OnClickListener setImageLockListener = new OnClickListener() {
    public void onClick(View view) {
      if (WallpaperUtils.allowClick()) {
        PermissionStatus status = PermissionHelper
            .checkStoragePermission((Activity) context, true);
        if (PermissionStatus.REFUSE == status) return;
        if (PermissionStatus.FORBID == status) {
          permissionDialog.show();
        } else {
          if (!isCanSetWallPaper()) return;
          toastResultInUi(context.getResources().getString(R.string.app_wallpaper_loading_image_lock));

          WallpaperUtils.downloadWallpaper(context, originalUrl, setWallPaperCallBack,
              WallpaperType.IMAGE, WallpaperStatus.LOCK);
        }
      }
    }
  };
  /**
   * Same chain for both screens, but with no loading toast.
   */
  public View.OnClickListener setImageBothListener = new OnClickListener() {
    public void onClick(View view) {
      if (WallpaperUtils.allowClick()) {
        PermissionStatus status = PermissionHelper
            .checkStoragePermission((Activity) context, true);
        if (PermissionStatus.REFUSE == status) return;
        if (PermissionStatus.FORBID == status) {
          permissionDialog.show();
        } else {
          if (!isCanSetWallPaper()) return;

          WallpaperUtils.downloadWallpaper(context, originalUrl, setWallPaperCallBack,
              WallpaperType.IMAGE, WallpaperStatus.BOTH);
        }
      }

    }
  };

  /**
   * Shows the network-error toast itself, so callers just return on false.
   */
  private boolean isCanSetWallPaper() {
    boolean isConnect = NetworkChecker.isNetworkAvailable(context);
    if (!isConnect) {
      toastResultInUi(getResources().getString(R.string.app_common_network_error));
      return false;
    }
    return true;
  }

  public WallPaperImageChoose(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  private void startBusiness() {
    setImageDestok.setOnClickListener(setImageDestokListener);
    setImageLock.setOnClickListener(setImageLockListener);
    setImageBoth.setOnClickListener(setImageBothListener);
  }

  public void init() {
    rootView = LayoutInflater.from(context)
        .inflate(R.layout.wallpaper_image_choose_layout, this);
    setImageDestok = rootView.findViewById(R.id.set_image_destok);
    setImageLock = rootView.findViewById(R.id.set_image_lock);
    setImageBoth = rootView.findViewById(R.id.set_image_both);
    permissionDialog = new PromptDialog(context);

    // From API 24 the desktop and lock buttons are made visible; on older versions they keep the
    // visibility set in the layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      setImageDestok.setVisibility(View.VISIBLE);
      setImageLock.setVisibility(View.VISIBLE);
    }

    startBusiness();
  }

  /**
   * Passes false instead of true to the permission check, and cancels the dialog only when the
   * result is AGREE and it is still showing.
   */
  public void onResume() {
    PermissionStatus status = PermissionHelper
        .checkStoragePermission((Activity) context, false);
    if (PermissionStatus.AGREE == status && permissionDialog.isShowing()) {
      permissionDialog.cancel();
    }
  }
  public void setOriginalUrl(String originalUrl) {
    this.originalUrl = originalUrl;
  }

  public void setSetWallPaperCallBack(
      WallpaperUtils.WallpaperApplyCallback setWallPaperCallBack) {
    this.setWallPaperCallBack = setWallPaperCallBack;
  }

  /**
   * Does no thread switching itself, so callers must be on the UI thread.
   */
  public void toastResultInUi(final String result) {
    Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
  }
}
