package cow.ad;

/**
 * Animator resources.
 */
public final class R$animator {
}
