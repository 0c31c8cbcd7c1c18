package cow.ad;

/**
 * Color resources.
 */
public final class R$color {
}
