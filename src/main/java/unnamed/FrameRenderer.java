/*
 * Draws two kinds of box from the theme colour: framed boxes with image corners, and flat panels
 * whose outline is a lighter shade of the theme colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameRenderer
{
   public FrameRenderer()
   {
      this.corner = ResourceLoader.getImage("/_corner");
      this.baseColor = Display.themeColor & 16777215;
      int rBase = this.baseColor >> 16 & 255;
      int gBase = this.baseColor >> 8 & 255;
      int bBase = this.baseColor & 255;
      int rDiff = (255 - rBase) / 6;
      int gDiff = (255 - gBase) / 6;
      int bDiff = (255 - bBase) / 6;
      // Each channel moves one sixth of the way toward 255. For 0x336699 the channels become
      // 51+34, 102+25 and 153+17, which gives 0x557FAA.
      this.highlightColor = (rBase + rDiff << 16) + (gBase + gDiff << 8) + (bBase + bDiff);
   }

   public final void drawFrame(Graphics g, int x, int y, int width, int height)
   {
      // Fill inset by 3 px, a black ring at 2 px and the border colour at 1 px, leaving the outer
      // edge to the corner images.
      g.setColor(Display.panelFill);
      g.fillRect(x + 3, y + 3, width - 6, height - 6);
      g.setColor(0);
      g.drawRect(x + 2, y + 2, width - 5, height - 5);
      g.setColor(Display.panelBorder);
      g.drawRect(x + 1, y + 1, width - 3, height - 3);
      int cornerW = this.corner.getWidth();
      int cornerH = this.corner.getHeight();
      // One corner image serves all four corners: transforms 0, 2, 1 and 3 mirror or rotate it,
      // and anchors 20, 24, 36 and 40 pin it top-left, top-right, bottom-left and bottom-right.
      g.drawRegion(this.corner, 0, 0, cornerW, cornerH, 0, x, y, 20);
      g.drawRegion(this.corner, 0, 0, cornerW, cornerH, 2, x + width, y, 24);
      g.drawRegion(this.corner, 0, 0, cornerW, cornerH, 1, x, y + height, 36);
      g.drawRegion(this.corner, 0, 0, cornerW, cornerH, 3, x + width, y + height, 40);
   }

   public final void drawPanel(Graphics g, int x, int y, int width, int height)
   {
      g.setColor(this.highlightColor);
      g.drawRect(x, y + 1, width - 1, height - 1);
      g.setColor(this.baseColor);
      g.fillRect(x + 1, y + 2, width - 2, height - 2);
   }

   private Image corner;
   private int baseColor;
   private int highlightColor;
}
