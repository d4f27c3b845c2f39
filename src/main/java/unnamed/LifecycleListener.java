package unnamed;

/**
 * Told when the screen that holds it is entered and left.
 */
public interface LifecycleListener
{
   void onEnter();

   void onExit();
}
