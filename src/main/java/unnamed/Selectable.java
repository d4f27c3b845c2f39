package unnamed;

/**
 * Told when a mission is won or lost.
 */
public interface Selectable
{
   /**
    * Win and loss each have their own call, with no arguments.
    */
   void onWin();

   void onLose();
}
