/*
 * A plain record holding a text, an id, a position and a span, with no behavior.
 */
package unnamed;

public final class SpawnSpec {

    public String text;
    public int id;
    public int x,
            y,
            span;
}
