package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Modal widget shown over a screen (dialog, list, overlay): placed by its bounds and advanced
 * once per tick through onUpdate.
 */
public abstract class TimedWidget
   extends BaseScreen
{
   /**
    * The kind is kept the way MenuScreen keeps its id, through setFocusIndex.
    */
   public TimedWidget(int kind)
   {
      setFocusIndex(kind);
   }

   public final void setBounds(int x, int y, int width, int height)
   {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final int getX()
   {
      return this.x;
   }

   public final int getY()
   {
      return this.y;
   }

   /**
    * Per-tick hook; widgets that animate override it.
    */
   protected void onUpdate()
   {
   }

   public final void updateScreen()
   {
      // Final, so subclasses animate through onUpdate rather than by overriding this.
      onUpdate();
   }

   /**
    * Fills the widget area with the background colour.
    */
   protected final void drawWidgetBackground(Graphics g)
   {
      g.setColor(Display.backgroundColor);
      // Uses the widget's own bounds, so setBounds must have run first.
      g.fillRect(this.x, this.y, this.width, this.height);
   }

   /**
    * Top-left corner on the screen; width and height are inherited.
    */
   protected int x;
   protected int y;
   /**
    * False for a widget that covers the whole screen, so what lies under it need not be painted.
    */
   protected boolean visible = true;
}
