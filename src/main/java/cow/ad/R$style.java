package cow.ad;

/**
 * Style resources.
 */
public final class R$style {
}
