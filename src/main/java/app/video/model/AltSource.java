/*
 * Adds a public name to BaseSource; the protected constructor starts uri as null.
 */
package app.video.model;

public class AltSource extends BaseSource {

    public String name;

    public String getName() {
        return this.name;
    }

    protected AltSource() {
        super(null);
    }
}
