package unnamed;

/**
 * Receives the position of the activated entry of a selectable group.
 */
public interface ItemListener
{
   void onItemActivated(int index);
}
