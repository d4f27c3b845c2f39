/*
 * Button whose label is drawn in the secondary font, or in the primary font 1 px lower while its
 * press timer runs; its width is measured with the primary font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextButton
   extends Button
{
   public TextButton(String label, int id)
   {
      super(id);
      this.caption = label;
      this.width = TextLayout.primaryFont.getStringWidth(label);
   }

   public final void paint(Graphics g)
   {
      if (this.pressTimer > 0)
      {
         TextLayout.primaryFont.drawString(g, this.caption, this.x, this.y + 1, 0);
      }
      else
      {
         TextLayout.secondaryFont.drawString(g, this.caption, this.x, this.y, 0);
      }

   }

   private String caption;
}
