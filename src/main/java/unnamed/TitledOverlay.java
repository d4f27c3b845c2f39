package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Framed dialog centred on the screen: a title, a wrapped message and two soft buttons, the left
 * one for yes and the right one for no.
 */
public class TitledOverlay
   extends TimedWidget
{
   private int margin = 5;
   private String title;
   private String[] lines;

   public TitledOverlay(int kind)
   {
      super(kind);
   }

   public TitledOverlay(String title, String message, String leftLabel, int leftId, String rightLabel, int rightId, int kind)
   {
      super(kind);
      this.title = title;
      if (leftLabel != null)
      {
         setLeftButton(new TextButton(leftLabel, leftId));
      }
      if (rightLabel != null)
      {
         setRightButton(new TextButton(rightLabel, rightId));
      }

      // Leaves 10 pixels on each side, so a 240-wide screen gives a 220-wide dialog.
      int w = Display.screenWidth - 20;
      // Wraps 20 pixels narrower than the dialog, as MessageDialog does.
      this.lines = TextLayout.wrapWithFont(message, w - 20, TextLayout.secondaryFont);
      // Top margin, title, a margin, one secondary-font height per wrapped line, then two margins
      // at the bottom.
      int h = this.margin + TextLayout.primaryFont.getHeight() + this.margin
            + TextLayout.secondaryFont.getHeight() * this.lines.length + (this.margin << 1);
      // Centred on the screen; an odd leftover pixel goes to the right and bottom.
      setBounds((Display.screenWidth - w) >> 1, (Display.screenHeight - h) >> 1, w, h);
   }

   public void paintScreen(Graphics g)
   {
      GameMenu.getInstance().drawFrame(g, this.x, this.y, this.width, this.height);
      int ty = this.y + this.margin;
      int cx = this.x + (this.width >> 1);
      TextLayout.primaryFont.drawString(g, this.title, cx, ty, 1);
      ty += TextLayout.primaryFont.getHeight() + this.margin;
      for (int i = 0; i < this.lines.length; i++)
      {
         TextLayout.secondaryFont.drawString(g, this.lines[i], cx, ty, 1);
         ty += TextLayout.secondaryFont.getHeight();
      }
   }
}
