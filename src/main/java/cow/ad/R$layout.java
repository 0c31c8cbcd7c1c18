package cow.ad;

/**
 * Layout resources.
 */
public final class R$layout {
}
