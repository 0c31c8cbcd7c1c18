package en.hance.launchsdk;

/**
 * Styleable resources.
 */
public final class R$styleable {
}
