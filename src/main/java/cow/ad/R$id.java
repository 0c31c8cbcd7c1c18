package cow.ad;

/**
 * Id resources.
 */
public final class R$id {
}
