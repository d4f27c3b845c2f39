package unnamed;

/**
 * Data of an explosion event: the position, the damage and the team that is not hurt.
 */
public final class EventData {
    public int x;
    public int y;
    public int damage;
    /**
     * Actors of this team are not hurt. Compare it with Config.TEAM_PLAYER and TEAM_ENEMY.
     */
    public int team;

    public EventData(int x, int y, int damage, int team) {
        this.x = x;
        this.y = y;
        this.damage = damage;
        this.team = team;
    }
}
