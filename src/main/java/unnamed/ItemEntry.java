package unnamed;

/**
 * Groups a display name with a list of ShopSlot entries.
 */
public final class ItemEntry {
  /** Display name of the entry. */
  public String name;
  /** The ShopSlot entries of this group. */
  public EventList list;
  /**
   * Not read or written by the code shown.
   */
  public boolean locked;
  public int level;

  /**
   * Creates an item entry with the given name and slot list.
   *
   * @param name the display name
   * @param list the ShopSlot entries
   */
  public ItemEntry(String name, EventList list) {
    this.name = name;
    this.list = list;
  }
}
