package unnamed;

/**
 * Data of an explosion event: the position (kind = x, speed = y), the damage (range) and the team
 * that is not hurt (damage).
 */
public final class EventData {
    public int kind;
    public int speed;
    public int range;
    public int damage;

    public EventData(int kind, int speed, int range, int damage) {
        this.kind = kind;
        this.speed = speed;
        this.range = range;
        this.damage = damage;
    }
}
