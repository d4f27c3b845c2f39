package unnamed;

/**
 * A parsed entry from wave data representing unit counts and match metadata.
 */
public final class WaveEntry {
   /**
    * Nine counts, one per type from Z01 to Z09.
    */
   public int[] unitCounts = new int[9];
   public int matchCount;


   /**
    * Adds up the counts of the types listed in unitNames. allowedTypes needs at least 9 entries. A
    * name listed twice is counted twice.
    */
   public final void countMatches(String[] unitNames, String[] allowedTypes) {
      int count = 0;

      for (int i = 0; i < unitNames.length; ++i) {
         for (int j = 0; j < 9; ++j) {
            if (Strings.matches(unitNames[i], allowedTypes[j])) {
               count += this.unitCounts[j];
               break;
            }
         }
      }

      this.matchCount = count;
   }
}
