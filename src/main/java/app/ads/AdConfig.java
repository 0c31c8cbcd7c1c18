/*
 * Immutable width and height value, compared and hashed by size so configs can be compared or used
 * as map keys.
 */
package app.ads;

/**
 * Size a caller asks for when loading an ad (banner and native views).
 */
public class AdConfig {
    /**
     * The standard banner, 320x50; a config of the same size equals it.
     */
    public static final AdConfig BANNER_320X50 = new AdConfig(320, 50);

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdConfig)) return false;
        AdConfig other = (AdConfig) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Matches equals, since equal sizes give equal hashes. For example, 320x50 gives 31*320+50
        // = 9970.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        // Prints as width x height, for example 320x50.
        return width + "x" + height;
    }
}
