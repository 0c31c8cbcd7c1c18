package cow.ad;

/**
 * Interpolator resources.
 */
public final class R$interpolator {
}
