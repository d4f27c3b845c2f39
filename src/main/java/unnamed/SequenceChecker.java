package unnamed;

public final class SequenceChecker
{
   /**
    * The expected sequence and its length are read from null arrays, so this throws on every call.
    */
   public final void advance(int currentKeyCode)
   {
      if (((int[]) null)[this.position] == currentKeyCode)
      {
         this.position++;
         if (this.position < ((Object[]) null).length)
         {
            return;
         }
      }

      this.position = 0;
   }

   private int position;
}
