package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen widget that shows a progress percentage (0 to 100) through drawProgressBar.
 */
public abstract class ProgressScreen
   extends TimedWidget
{
   public ProgressScreen()
   {
      super(1);
   }

   protected abstract void drawProgressBar(Graphics g);

   /**
    * Expected from 0 to 100, since drawProgressBar shows it as a percentage.
    */
   protected int progress;
}
