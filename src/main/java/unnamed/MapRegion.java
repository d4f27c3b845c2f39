package unnamed;

/**
 * Stats of one zombie kind, as read from /zombies.mge.
 */
public final class MapRegion {
   public String label;
   public int health;
   public int armor;
   public int damage;
   public int speed;
   public int score;

}
