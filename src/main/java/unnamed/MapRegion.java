package unnamed;

/**
 * Named rectangle with flags.
 */
public final class MapRegion {
   public String label;
   public int left;
   public int top;
   public int right;
   public int bottom;
   public int flags;

}
