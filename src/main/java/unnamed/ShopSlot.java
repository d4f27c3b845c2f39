package unnamed;

/**
 * One entry in an ItemEntry's list.
 */
public final class ShopSlot {
  /** The pair of values given to the constructor. */
  public Point stats;
  /**
   * Not read or written by the code shown.
   */
  public int count;
  public String label;
  /** Code compared against a mission's id. */
  public String code;

  /**
   * Creates a ShopSlot with the given pair of values.
   *
   * @param damage the first value
   * @param range  the second value
   */
  public ShopSlot(int damage, int range) {
    // Stored as a Point, so damage is the first coordinate and range the second.
    stats = new Point(damage, range);
  }
}
