package cow.ad;

/**
 * String resources.
 */
public final class R$string {
}
