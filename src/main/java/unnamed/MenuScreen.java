/*
 * Screen that paints an optional tiled background under its content and passes key and
 * pointer-press input to handle hooks. Every input and update path is skipped while suppressEvents
 * is set, and the next update or paint clears that flag. Subclasses supply onUpdate and
 * paintContent. markFinished ignores its argument and sets a flag that isFinished reports.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuScreen
   extends BaseScreen
{
   public MenuScreen(int startIndex)
   {
      this.extraButtons = new Button[3];
      this.background = null;
      // The starting index becomes the focus index inherited from BaseScreen.
      setFocusIndex(startIndex);
      this.finished = false;
      this.scroller = null;
      this.suppressEvents = false;
      this.initialized = false;
   }

   public final void setListener(SelectionListener listener)
   {
      super.setListener(listener);
   }

   public final boolean isFinished()
   {
      return this.finished;
   }

   public final void markFinished(boolean immediate)
   {
      this.finished = true;
   }

   public final void setBackground(TiledBackground background)
   {
      this.background = background;
   }

   public boolean isOverlay()
   {
      return false;
   }

   public void onEnter()
   {
   }

   public void onExit()
   {
   }

   protected void handleKeyPressed(int keyCode)
   {
   }

   public final void keyPressed(int keyCode)
   {
      if (this.suppressEvents)
      {
         return;
      }
      handleKeyPressed(keyCode);
   }

   protected void handleKeyReleased(int keyCode)
   {
   }

   public final void keyReleased(int keyCode)
   {
      if (this.suppressEvents)
      {
         return;
      }
      handleKeyReleased(keyCode);
   }

   protected void handlePointerPressed(int x, int y)
   {
   }

   public final void pointerPressed(int x, int y)
   {
      if (this.suppressEvents)
      {
         return;
      }
      handlePointerPressed(x, y);
   }

   /**
    * Releases and drags are consumed here with no subclass hook.
    */
   public final void pointerReleased(int x, int y)
   {
      if (this.suppressEvents)
      {
         return;
      }
   }

   public final void pointerDragged(int x, int y)
   {
      if (this.suppressEvents)
      {
         return;
      }
   }

   protected abstract void onUpdate();

   public final void updateScreen()
   {
      // A suppressed update skips onUpdate entirely and clears the flag, so only one update is
      // lost.
      if (this.suppressEvents)
      {
         this.suppressEvents = false;
         return;
      }

      onUpdate();
   }

   protected abstract void paintContent(Graphics g);

   public final void paintScreen(Graphics g)
   {
      if (this.background != null)
      {
         this.background.paint(g);
      }

      paintContent(g);
      // Painting also clears the flag, so whichever of paint or update comes first ends the
      // suppression; content is still painted.
      if (this.suppressEvents)
      {
         this.suppressEvents = false;
      }

   }


   private boolean finished;
   private Scroller scroller;
   private boolean suppressEvents;
   private boolean initialized;
   private Button[] extraButtons;
   private TiledBackground background;
}
