/*
 * Maps an ad type code to a new full-screen view through a lazily created shared factory. Types 7,
 * 22, 2 and 4 get a video view, 3 gets a web view and 5 an image view; any other type returns
 * null, which callers must check.
 */
package ads.fullscreen;

public class FullScreenFactory {

    public static FullScreenFactory instance;

    /**
     * Double-checked creation: the lock is taken only while the instance is still unset.
     */
    public static FullScreenFactory getInstance() {
        if (instance == null) {
            synchronized (FullScreenFactory.class) {
                if (instance == null) {
                    instance = new FullScreenFactory();
                }
            }
        }

        return instance;
    }

    public BaseFullScreenView createFullScreen(int adType) {
        switch (adType) {
            case 7:
            case 22:
            case 2:
            case 4:
                return new FullScreenVideoView();

            case 3:
                return new WebFullScreenView();

            case 5:
                return new ImageFullScreenView();

            default:
                break;
        }
        return null;
    }
}
