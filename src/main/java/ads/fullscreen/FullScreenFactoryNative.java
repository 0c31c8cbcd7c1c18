/*
 * Follows the same lazily created factory shape as the other full-screen factory, except that
 * types 2 and 4 produce a native view here instead of a video view. Types 7 and 22 give a video
 * view, 3 a web view and 5 an image view, and unknown types return null.
 */
package ads.fullscreen;

public class FullScreenFactoryNative {

    public static FullScreenFactoryNative instance;

    public static FullScreenFactoryNative getInstance() {
        if (instance == null) {
            synchronized (FullScreenFactoryNative.class) {
                if (instance == null) {
                    instance = new FullScreenFactoryNative();
                }
            }
        }

        return instance;
    }

    public BaseFullScreenView createFullScreen(int adType) {
        switch (adType) {
            case 7:
            case 22:
                return new FullScreenVideoView();

            case 3:
                return new WebFullScreenView();

            case 2:
            case 4:
                return new NativeFullScreenView();

            case 5:
                return new ImageFullScreenView();

            default:
                break;
        }
        return null;
    }
}
