/*
 * Integer layout resource id constants for this package, each assigned once in the static
 * initializer below.
 */
package en.hance.launchsdk;

/**
 * Layout resources.
 */
public final class R$layout {
  public static final int hoseisdk_full_ad_activity;

  public static final int launch_sdk_dialog_hint;

  public static final int launch_sdk_video_x_activity;

  static {
    hoseisdk_full_ad_activity = 2131492991;
    launch_sdk_dialog_hint = 2131492992;
    launch_sdk_video_x_activity = 2131492993;
  }
}
