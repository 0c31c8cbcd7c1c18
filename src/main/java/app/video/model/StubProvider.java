/*
 * resolve never returns: throwing null raises a NullPointerException at the call.
 */
package app.video.model;

  public class StubProvider {
    public String resolve() {
      throw null;
    }
  }
