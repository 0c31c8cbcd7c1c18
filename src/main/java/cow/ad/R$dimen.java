package cow.ad;

/**
 * Dimension resources.
 */
public final class R$dimen {
}
