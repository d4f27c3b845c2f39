/*
 * Describes one weapon kind: prices, ammo, ratings and ownership. Its type picks a sound family in
 * refreshSound and an (x, y) skill offset in getSkillOffset.
 */
package unnamed;

public final class UnitType {
   public int type;
   public String label;
   public String description;
   public int powerRating;
   public int speedRating;
   public int refillAmount;
   public int ammo;
   public String skillName;
   public int unlockDay;
   public int refillPrice;
   public int price;
   public int damage;
   public boolean owned;
   /**
    * -1 until the unit is placed in a slot.
    */
   public int slot = -1;
   /**
    * One static array shared by all instances, so each getSkillOffset call overwrites what earlier
    * callers got back.
    */
   private static int[] skillOffset = new int[2];


   public final void refreshSound(boolean queue) {
      // Types 0 to 11 map onto four sound families; any other type refreshes nothing.
      switch (type) {
         case 0:
         case 2:
            Assets.refreshPistolSound(queue);
            return;
         case 1:
         case 6:
         case 8:
         case 9:
            Assets.refreshMachineGunSound(queue);
            return;
         case 3:
         case 4:
         case 5:
         case 7:
         case 11:
            Assets.refreshHeavyGunSound(queue);
            return;
         case 10:
            Assets.refreshLaseSound(queue);
            return;
         default:
            return;
      }
   }

   public final int[] getSkillOffset() {
      // A type with no case (for example 12) leaves the array as the last call set it.
      switch (this.type) {
         case 0:
         case 1:
         case 2:
         case 6:
         case 11:
            skillOffset[0] = 20;
            skillOffset[1] = 0;
            break;
         case 3:
            skillOffset[0] = 10;
            skillOffset[1] = 5;
            break;
         case 4:
         case 7:
            skillOffset[0] = 17;
            skillOffset[1] = 0;
            break;
         case 5:
            skillOffset[0] = 15;
            skillOffset[1] = 0;
            break;
         case 8:
         case 9:
            skillOffset[0] = 10;
            skillOffset[1] = 0;
            break;
         case 10:
            skillOffset[0] = 16;
            // Type 10 is the one case with a negative y, moving the point up 5.
            skillOffset[1] = -5;
            break;
      }

      return skillOffset;
   }
}
