package unnamed;

/**
 * A rectangle given by its top-left corner and its size.
 */
public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** True when the two rectangles share at least one pixel. */
    public final boolean intersects(Rect r) {
        return intersects(r.x, r.y, r.width, r.height);
    }

    public final boolean intersects(int rx, int ry, int rw, int rh) {
        // Touching edges do not count: a rect at x 0 of width 10 and one at x 10 do not intersect.
        return rx < x + width && x < rx + rw && ry < y + height && y < ry + rh;
    }
}
