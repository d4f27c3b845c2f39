/*
 * Soft-key button placed by BaseScreen: setPosition sets both where the label is drawn and a touch
 * zone one third of the screen wide, and contains tests that zone. press starts a 3-tick timer
 * that tick counts down, so subclasses can draw a pressed look.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Button
{
   public Button(int id)
   {
      this.id = id;
   }

   public final int getId()
   {
      return this.id;
   }

   public final void setPosition(int x, int y, int anchor)
   {
      this.x = x;
      this.anchorX = x;
      switch (anchor)
      {
      // Anchor 17 centres both the label and the zone on x; anchor 24 ends both at x. For a 240 px
      // screen and x=234, the zone runs from 154 to 234.
      case 17:
         this.x = x - this.width / 2;
         this.anchorX = x - Display.screenWidth / 6;
         break;

      case 24:
         this.x = x - this.width;
         this.anchorX = x - Display.screenWidth / 3;
         break;
      }

      this.y = y;
      this.anchorY = y;
   }

   public final boolean contains(int x, int y)
   {
      // There is no lower limit on the zone, so any point at or below the anchor row counts.
      if (y >= this.anchorY && x >= this.anchorX && x <= this.anchorX + Display.screenWidth / 3)
      {
         return true;
      }

      return false;
   }

   public final boolean press()
   {
      this.pressTimer = 3;
      return true;
   }

   public abstract void paint(Graphics g);

   public final void tick()
   {
      if (this.pressTimer > 0)
      {
         this.pressTimer = (this.pressTimer - 1);
      }

   }

   private int id;
   protected int x;
   protected int y;
   private int anchorX;
   private int anchorY;
   protected int width;
   protected int pressTimer;
}
