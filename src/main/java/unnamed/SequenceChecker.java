package unnamed;

public final class SequenceChecker
{
   private final int[] sequence;

   public SequenceChecker(int[] sequence)
   {
      this.sequence = sequence;
   }

   /**
    * Returns true on the key that completes the sequence; a wrong key or a completed sequence
    * starts over at the first key.
    */
   public final boolean advance(int currentKeyCode)
   {
      if (this.sequence[this.position] == currentKeyCode)
      {
         this.position++;
         if (this.position < this.sequence.length)
         {
            return false;
         }
      }

      boolean done = this.position == this.sequence.length;
      this.position = 0;
      return done;
   }

   private int position;
}
