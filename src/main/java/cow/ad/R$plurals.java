package cow.ad;

/**
 * Plurals resources.
 */
public final class R$plurals {
}
