package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem
   extends Item
{
   public final void setFont(TextRenderer renderer)
   {
      this.fontRenderer = renderer;
   }

   private void initFonts()
   {
      this.fontRenderer = TextLayout.secondaryFont;
      this.measureFont = TextLayout.primaryFont;
   }

   public TextItem(String content, int alignment)
   {
      this.text = null;
      // A negative highlightColor turns the bar behind the first line off.
      this.highlightColor = 41377;
      this.text = content;
      this.alignment = alignment;
      initFonts();
   }

   public TextItem(String[] lines, boolean autoWrap, int alignment)
   {
      this.text = null;
      this.highlightColor = 41377;
      this.lines = lines;
      this.centered = autoWrap;
      this.alignment = alignment;
      initFonts();
   }

   public final void setBounds(Rect bounds)
   {
      super.setBounds(bounds);
      if (this.text != null)
      {
         // Wraps again on each setBounds call with the font set at that moment, so a later setFont
         // doesn't re-wrap until bounds are set again.
         this.lines = TextLayout.wrapWithFont(this.text, bounds.width, this.fontRenderer);
      }

      if (this.lines != null)
      {
         // Four lines give a content height of 60.
         this.contentHeight = this.lines.length * 15;
      }

   }

   public final void paint(Graphics g, int x, int y)
   {
      if (this.lines == null)
      {
         return;
      }

      int startLine = 0;
      int bottomY = this.bounds.y + this.bounds.height;
      if (this.centered)
      {
         startLine = 1;
         int titleWidth = this.measureFont.getStringWidth(this.lines[0]);
         if (this.highlightColor >= 0)
         {
            g.setColor(this.highlightColor);
         }

         // Alignment 1 moves x to the centre of the bounds and 2 to the right edge, and any other
         // value leaves it at the left. The bar covers the title's width, starting 2 px above y
         // and 16 px tall. For width 200, a title 80 px wide and alignment 1, x moves by 100 and
         // the bar starts at x-40.
         switch (this.alignment)
         {
         case 1:
            x += this.bounds.width / 2;
            if (this.highlightColor >= 0)
            {
               g.fillRect(x - titleWidth / 2, y - 2, titleWidth, 16);
            }

            break;

         case 2:
            x += this.bounds.width;
            if (this.highlightColor >= 0)
            {
               g.fillRect(x - titleWidth, y - 2, titleWidth, 16);
            }

            break;

         default:
            if (this.highlightColor >= 0)
            {
               g.fillRect(x, y - 2, titleWidth, 16);
            }

            break;
         }

         this.measureFont.drawString(g, this.lines[0], x, y, this.alignment);
         y += 15;
      }

      // A line is drawn while its y is at or above the bottom of the bounds.
      for (int i = startLine; i < this.lines.length && y <= bottomY; i++)
      {
         this.fontRenderer.drawString(g, this.lines[i], x, y, this.alignment);
         y += 15;
      }

   }

   private String text;
   private String[] lines;
   private boolean centered;
   private int alignment;
   private TextRenderer fontRenderer;
   public int highlightColor;
   private TextRenderer measureFont;
}
