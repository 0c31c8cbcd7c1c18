/*
 * Same shape as AltSource: a BaseSource with a name and a null starting uri.
 */
package app.video.model;

public class SourceHolder extends BaseSource {

    public String name;

    public String getName() {
        return this.name;
    }

    protected SourceHolder() {
        super(null);
    }
}
