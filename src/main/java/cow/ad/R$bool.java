package cow.ad;

/**
 * Bool resources.
 */
public final class R$bool {
}
