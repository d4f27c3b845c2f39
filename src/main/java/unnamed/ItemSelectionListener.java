package unnamed;

/**
 * Receives the gun chosen in the shop when it closes.
 */
public interface ItemSelectionListener
{
   void onSelect(UnitType weapon);
}
