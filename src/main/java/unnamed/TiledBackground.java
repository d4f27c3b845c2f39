/*
 * Repeats one image from the left edge across the screen width, along the top; nothing is drawn
 * without an image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledBackground
{
   public TiledBackground()
   {
   }

   public void paint(Graphics g)
   {
      if (this.tile != null)
      {
         int tileWidth = this.tile.getWidth();
         // With a screen 240 px wide and a 100 px tile, copies go at x 0, 100 and 200.
         for (int x = 0; x < Display.screenWidth; x += tileWidth)
         {
            g.drawImage(this.tile, x, 0, 0);
         }

      }

   }

   private Image tile;

   public TiledBackground(Image tile)
   {
      this();
      this.tile = tile;
   }
}
