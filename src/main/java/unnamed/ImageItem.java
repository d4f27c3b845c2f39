/*
 * Item that draws an image centred at the top of its bounds, cropped on the right and bottom to
 * the bounds' size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem
   extends Item
{
   public ImageItem(Image image)
   {
      this.image = image;
      // A null image leaves the content size at 0.
      if (image != null)
      {
         this.contentWidth = image.getWidth();
         this.contentHeight = image.getHeight();
      }

   }

   public final void setBounds(Rect bounds)
   {
      super.setBounds(bounds);
      // Clamps the drawn region, from the image's own size each time, so the image never paints
      // outside the assigned rect.
      if (this.image != null)
      {
         this.contentWidth = this.image.getWidth();
         this.contentHeight = this.image.getHeight();
      }

      if (this.contentHeight > bounds.height)
      {
         this.contentHeight = bounds.height;
      }

      if (this.contentWidth > bounds.width)
      {
         this.contentWidth = bounds.width;
      }

   }

   public final void paint(Graphics g, int x, int y)
   {
      // Anchor 17 centres the region on half the bounds width from the given x; bounds.x itself is
      // not added.
      GraphicsUtil.drawImageRegion(g, this.image, 0, 0, this.contentWidth, this.contentHeight, x + this.bounds.width / 2, y, 17);
   }

   private Image image;
}
