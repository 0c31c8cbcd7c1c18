package cow.ad;

/**
 * Attr resources.
 */
public final class R$attr {
}
