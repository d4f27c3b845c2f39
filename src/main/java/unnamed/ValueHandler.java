package unnamed;

/**
 * Receives key codes: a press, a release, and the held key on every tick.
 */
public interface ValueHandler
{
   void onKeyPressed(int key);

   void onKeyReleased(int key);

   /**
    * Called for the held key on every tick, not only when the platform repeats it.
    */
   void onKeyRepeated(int key);
}
