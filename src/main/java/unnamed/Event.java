package unnamed;

/**
 * Data of a blast event: the kind of debris and where it starts.
 */
public final class Event {
    public int kind;
    public int x;
    public int y;

    /**
     * Holds values only; nothing is checked.
     */
    public Event(int kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }
}
