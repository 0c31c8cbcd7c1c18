package cow.ad;

/**
 * Array resources.
 */
public final class R$array {
}
