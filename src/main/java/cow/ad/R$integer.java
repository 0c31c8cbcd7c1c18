package cow.ad;

/**
 * Integer resources.
 */
public final class R$integer {
}
