/*
 * Full-width strip along the bottom of the screen, 17 px tall or 21 in touch mode, painted as a
 * flat panel by the shared frame renderer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CommandBar
   extends LayoutItem
{
   public CommandBar()
   {
      if (Display.touchMode)
      {
         // barHeight is static, so this also moves the buttons BaseScreen places from then on.
         barHeight = 21;
      }

      setBounds(0, Display.screenHeight - barHeight, Display.screenWidth, barHeight);
   }

   public final void paint(Graphics g, int unused1, int unused2)
   {
      GameMenu.getFrameRenderer().drawPanel(g, this.x, this.y, this.width, this.height);
   }

   public static int barHeight = 17;
}
