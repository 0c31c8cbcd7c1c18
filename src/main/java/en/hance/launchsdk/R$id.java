/*
 * Integer view id constants for this package, each assigned once in the static initializer.
 */
package en.hance.launchsdk;

/**
 * Id resources.
 */
public final class R$id {
  public static final int adPic;

  public static final int btnOutAd;

  public static final int hoseiHalCL;

  public static final int launchSdkVideo;

  static {
    adPic = 2131296601;
    btnOutAd = 2131296604;
    hoseiHalCL = 2131296606;
    launchSdkVideo = 2131296607;
  }
}
