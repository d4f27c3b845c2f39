/*
 * An abstract font API with three alignment constants: subclasses supply measuring, clipped
 * drawing and bold, and drawString draws a whole string by passing its full range to
 * drawStringClipped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract text renderer.
 */
public abstract class TextRenderer {

   public static final int ALIGN_LEFT = 0;
   public static final int ALIGN_CENTER = 1;
   public static final int ALIGN_RIGHT = 2;

   public abstract int getHeight();


   public abstract int getStringWidth(String s);

   /**
    * Draws the whole string at (x, y) with the given anchor.
    */
   public void drawString(Graphics g, String s, int x, int y, int anchor) {
      // s must not be null, since its length sets the range.
      this.drawStringClipped(g, s, 0, s.length(), x, y, anchor);
   }

   public abstract void drawStringClipped(Graphics g, String s, int start, int end, int x, int y, int anchor);

   public abstract int getCharWidth(char c);

   public abstract void setBold(boolean b);
}
