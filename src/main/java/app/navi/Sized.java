/*
 * Contract for objects that report an integer weight.
 */
package app.navi;

public interface Sized {
    int getWeight();
}
