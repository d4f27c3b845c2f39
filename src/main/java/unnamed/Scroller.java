package unnamed;

/**
 * Scroll state holder of a menu screen; the screen keeps none.
 */
public final class Scroller
{
}
