/*
 * Positioned rectangle with a visibility flag and input hooks that do nothing by default;
 * subclasses supply paint. Positions are set directly or shifted with align.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class LayoutItem
{
   public LayoutItem()
   {
      this.visible = true;
   }

   public final boolean isVisible()
   {
      return this.visible;
   }

   public final void setVisible(boolean visible)
   {
      this.visible = visible;
   }

   public final void setBounds(int x, int y, int width, int height)
   {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final int getX()
   {
      return this.x;
   }

   public final void setX(int x)
   {
      this.x = x;
   }

   public final int getY()
   {
      return this.y;
   }

   public final void setY(int y)
   {
      this.y = y;
   }

   public final int getWidth()
   {
      return this.width;
   }

   public final void setWidth(int width)
   {
      this.width = width;
   }

   public final int getHeight()
   {
      return this.height;
   }

   public final void setHeight(int height)
   {
      this.height = height;
   }

   /**
    * Shifts the current position so that the stored point becomes the given anchor: 32 bottom, 2
    * vertical centre, 8 right and 1 horizontal centre; bottom beats vertical centre and right
    * beats horizontal centre. With x 100, width 40 and flags 8, x becomes 60. Calling it twice
    * shifts twice.
    */
   public final void align(int alignment)
   {
      if ((alignment & 32) == 32)
      {
         this.y -= this.height;
      }
      else if ((alignment & 2) == 2)
      {
         this.y -= this.height / 2;
      }

      if ((alignment & 8) == 8)
      {
         this.x -= this.width;
      }
      else if ((alignment & 1) == 1)
      {
         this.x -= this.width / 2;
      }

   }

   public abstract void paint(Graphics g, int x, int y);

   public void onKeyPressed(int keyCode)
   {
   }

   public void onPointerReleased(int x, int y)
   {
   }

   protected int x;
   protected int y;
   protected int width;
   protected int height;
   protected boolean visible;
}
