/*
 * Base for content items: setBounds stores the given Rect reference, subclasses work out their
 * content size there, and paint draws at a given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Item
{
   public final int getContentHeight()
   {
      return this.contentHeight;
   }

   public void setBounds(Rect bounds)
   {
      this.bounds = bounds;
   }

   public abstract void paint(Graphics g, int x, int y);

   protected Rect bounds;
   protected int contentWidth;
   protected int contentHeight;
}
