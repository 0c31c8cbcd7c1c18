/*
 * Holds one mutable static integer, version, initialised to 14.
 */
package ad.action;

public class Constants {

    public static int version = 14;
}
