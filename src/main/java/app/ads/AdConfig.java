package app.ads;

/**
 * Size a caller asks for when loading an ad (banner and native views).
 */
public class AdConfig {
    private final int width;
    private final int height;

    public AdConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
