package cow.ad;

/**
 * Styleable resources.
 */
public final class R$styleable {
}
