package cow.ad;

/**
 * Xml resources.
 */
public final class R$xml {
}
