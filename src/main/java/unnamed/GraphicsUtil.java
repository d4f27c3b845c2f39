package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Clip helpers: save the clip into a rect, narrow it, put it back; and a guarded region draw.
 */
public final class GraphicsUtil
{
   /**
    * Stores the current clip of g in saved.
    */
   public static void saveClip(Graphics g, Rect saved)
   {
      // saved must be a Rect the caller owns; its four fields are overwritten.
      saved.x = g.getClipX();
      saved.y = g.getClipY();
      saved.width = g.getClipWidth();
      saved.height = g.getClipHeight();
   }

   /**
    * Narrows the clip saved by saveClip to the given area.
    */
   public static void narrowClip(Graphics g, Rect saved, int x, int y, int width, int height)
   {
      // Starts from the saved clip, not the current one, so calls in a row do not narrow each
      // other.
      g.setClip(saved.x, saved.y, saved.width, saved.height);
      // clipRect intersects, so the clip never grows past the saved one.
      g.clipRect(x, y, width, height);
   }

   /**
    * Puts back the clip stored by saveClip.
    */
   public static void restoreClip(Graphics g, Rect saved)
   {
      g.setClip(saved.x, saved.y, saved.width, saved.height);
   }

   /**
    * Draws part of an image; nothing is drawn for a missing image or an empty region.
    */
   public static void drawImageRegion(Graphics g, Image image, int srcX, int srcY, int width, int height, int x, int y, int anchor)
   {
      // Returns before drawRegion, which throws for a null image or an empty region.
      if (image == null || width <= 0 || height <= 0)
      {
         return;
      }
      // The region must lie inside the image, or drawRegion throws IllegalArgumentException.
      g.drawRegion(image, srcX, srcY, width, height, Sprite.TRANS_NONE, x, y, anchor);
   }
}
