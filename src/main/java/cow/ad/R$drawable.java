package cow.ad;

/**
 * Drawable resources.
 */
public final class R$drawable {
}
