package imageloader.option;

/**
 * Which corners of a loaded image are rounded.
 */
public enum RoundType {
    /** All four corners. */
    DEFAULT
}
