/*
 * Lazily creates one shared factory, using a null check inside a class lock, and maps numeric ad
 * type codes to banner subclasses.
 */
package app.banner;

public class BannerFactory {

    public  static BannerFactory instance;

    public static BannerFactory getInstance() {
        if (instance == null) {
            synchronized (BannerFactory.class) {
                if (instance == null) {
                    instance = new BannerFactory();
                }
            }
        }
        return instance;
    }
    // maps the ad type code to its banner implementation
    public AbsBaseBanner createBannerByType(int adType) {
        switch (adType) {
            case 5:
                return new SingleImageBanner();
            case 1:
            case 15:
                return new PlainBanner();
            case 3:
                return new TemplateBanner();
            default:
                // Unknown type codes yield null, so callers must check before loading a banner.
                return null;
        }
    }

}
