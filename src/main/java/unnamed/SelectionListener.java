/*
 * Receives the id of a BaseScreen button whose press timer has run out.
 */
package unnamed;

public interface SelectionListener
{
   void onItemSelected(int index);
}
