package cow.ad;

/**
 * Anim resources.
 */
public final class R$anim {
}
