/*
 * Runs a full-screen view that owns up to three soft buttons, in slots 0 (left), 1 (center) and 2
 * (right), and turns the input state shared through Display into calls to overridable key and
 * pointer hooks. Each update ticks the buttons and counts down their press timers, reads and
 * clears any pending touch coordinates, handles one pending key from Display.keyStates, and ends
 * with updateScreen. paint draws the subclass content through paintScreen and, when visible, the
 * command bar and buttons on top of it. A button whose timer runs out reports its id to the
 * registered SelectionListener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen
{
   public BaseScreen()
   {
      // Size is read once here, so later changes to the Display dimensions don't reach this
      // screen.
      this.width = Display.screenWidth;
      this.height = Display.screenHeight;
      this.enabled = true;
   }

   public int getFocusIndex()
   {
      return this.focusIndex;
   }

   public final void setFocusIndex(int value)
   {
      this.focusIndex = value;
   }

   protected int focusIndex;

   public final int getWidth()
   {
      return this.width;
   }

   public final int getHeight()
   {
      return this.height;
   }

   public void setListener(SelectionListener listener)
   {
      this.listener = listener;
   }

   private SelectionListener listener;

   protected int width;
   protected int height;

   protected void onShow()
   {
   }

   protected void onHide()
   {
   }

   public final boolean isEnabled()
   {
      return this.enabled;
   }

   /**
    * With a threshold of 0, a held key repeats on every update from its first held state instead
    * of after the default wait.
    */
   public final void resetHold(int unused)
   {
      this.holdThreshold = 0;
   }

   /**
    * Ignores its argument and drops the command bar, so paint stops drawing it.
    */
   public final void clearOverlay(CommandBar spacingBar)
   {
      this.overlay = null;
   }

   public final void clearComponents()
   {
      // Clears all three button slots and their timers, so no pending press reports to the
      // listener afterwards.
      for (int i = 0; i < this.components.length; i++)
      {
         this.components[i] = null;
         this.timers[i] = 0;
      }
   }

   /**
    * Content is drawn first so the bar and buttons always sit on top; hidden screens paint only
    * their content.
    */
   public final void paint(Graphics g, boolean isVisible)
   {
      paintScreen(g);
      if (isVisible)
      {

         if (this.overlay != null)
         {
            this.overlay.paint(g, 0, 0);
         }

         for (int i = 0; i < this.components.length; i++)
         {
            if (this.components[i] != null)
            {
               this.components[i].paint(g);
            }

         }

      }

   }

   /**
    * Bottom bar drawn behind the buttons until clearOverlay removes it.
    */
   private CommandBar overlay = new CommandBar();

   /**
    * With processInput false, buttons still tick and expired timers still notify the listener, but
    * no touch or key state is read or cleared.
    */
   public final void update(boolean processInput)
   {
      for (int i = 0; i < this.components.length; i++)
      {
         if (this.components[i] != null)
         {
            this.components[i].tick();
            // pressButton sets the timer to 3 after this loop has run, so the listener fires on
            // the third update after the press: 3→2, 2→1, then 1→0 notifies.
            if (this.timers[i] > 0)
            {
               this.timers[i] = (this.timers[i] - 1);
               if (this.timers[i] == 0 && this.listener != null)
               {
                  this.listener.onItemSelected(this.components[i].getId());
               }
            }
         }
      }

      if (!processInput)
      {
         updateScreen();
         return;
      }

      if (Display.touchMode)
      {
         int pressX = Display.pressX;
         int y = Display.pressY;
         // A coordinate of -1 means nothing is pending, and resetting both to -1 afterwards makes
         // each press handled once.
         if (pressX >= 0 && y >= 0)
         {
            GameMenu.repaintRequested = false;
            this.lastY = y;
            this.lastX = pressX;
            boolean handled = false;
            // A touch inside a soft-button zone is turned into a new press (state 2) of key 94, 93
            // or 95, which the key loop below sends through pressButton.
            if (hasLeftButton() && this.components[0].contains(pressX, y))
            {
               handled = true;
               Display.keyStates[94] = 2;
            }

            if (hasRightButton() && this.components[2].contains(pressX, y))
            {
               handled = true;
               Display.keyStates[93] = 2;
            }

            if (hasCenterButton() && this.components[1].contains(pressX, y))
            {
               handled = true;
               Display.keyStates[95] = 2;
            }

            if (!handled)
            {
               pointerPressed(pressX, y);
            }

            Display.pressX = Display.pressY = -1;
         }
         else
         {
            // A drag is read only when no press is pending this update, and the hook gets the
            // movement since the last press or drag point rather than the absolute position.
            int dragX = Display.dragX;
            y = Display.dragY;
            if (dragX >= 0 && y >= 0)
            {
               int dx = dragX - this.lastX;
               int dy = y - this.lastY;
               this.lastY = y;
               this.lastX = dragX;
               pointerDragged(dx, dy);
               Display.dragX = Display.dragY = -1;
            }
         }

         // Releases are checked whether or not a press or drag was handled in the same update.
         int releaseX = Display.releaseX;
         y = Display.releaseY;
         if (releaseX >= 0 && y >= 0)
         {
            pointerReleased(releaseX, y);
            Display.releaseX = Display.releaseY = -1;
         }
      }

      // only the highest pending key is handled per update
      for (int key = 299; key >= 0; key--)
      {
         if (Display.keyStates[key] != 0)
         {
            // State 1 is delivered as a release and state 2 as a single press; both are reset to 0
            // once delivered.
            if (Display.keyStates[key] == 1)
            {
               keyReleased(key);
               Display.keyStates[key] = 0;
            }
            else if (Display.keyStates[key] == 2)
            {
               if (!pressButton(key))
               {
                  keyPressed(key);
               }

               Display.keyStates[key] = 0;
            }
            else if (Display.keyStates[key] >= 3)
            {
               // A held key fires once at state 3, then only after its counter passes
               // holdThreshold and only if repeat is on. With the default of 13, states 4 to 13
               // are silent and each update from 14 on fires again. pressButton is reached only
               // when the earlier conditions hold.
               if ((Display.keyStates[key] > this.holdThreshold || Display.keyStates[key] == 3) && !pressButton(key) && (this.repeatEnabled || Display.keyStates[key] == 3))
               {
                  keyPressed(key);
               }

               // Stops the counter at Integer.MAX_VALUE so it can't wrap to a negative value.
               if (Display.keyStates[key] < Integer.MAX_VALUE)
               {
                  Display.keyStates[key] = (Display.keyStates[key] + 1);
               }
            }

            break;
         }
      }
      updateScreen();
   }

   private boolean hasLeftButton()
   {
      return this.components[0] != null;
   }

   private boolean hasRightButton()
   {
      return this.components[2] != null;
   }

   public final boolean hasCenterButton()
   {
      return this.components[1] != null;
   }

   public final void setLeftButton(Button button)
   {
      this.components[0] = button;
      this.timers[0] = 0;
      if (button != null)
      {
         // Anchor 20 is left-top; the label sits 3 px below the top of the command bar. Setting a
         // slot also clears its timer.
         this.components[0].setPosition(6, Display.screenHeight - CommandBar.barHeight + 3, 20);
      }

   }

   public final void setRightButton(Button button)
   {
      this.components[2] = button;
      this.timers[2] = 0;
      if (button != null)
      {
         this.components[2].setPosition(Display.screenWidth - 6, Display.screenHeight - CommandBar.barHeight + 3, 24);
      }

   }

   public final void setCenterButton(Button button)
   {
      this.components[1] = button;
      this.timers[1] = 0;
      if (button != null)
      {
         this.components[1].setPosition(Display.screenWidth / 2, Display.screenHeight - CommandBar.barHeight + 3, 17);
      }

   }

   /**
    * Key 94 presses slot 0, 93 slot 2 and 95 slot 1, and only while that slot's timer is idle. It
    * returns true only when a press happened, so the caller sends the key to keyPressed when the
    * button is absent or still busy.
    */
   private boolean pressButton(int keyCode)
   {
      boolean buttonFound = false;
      if (hasLeftButton() && keyCode == 94)
      {
         if (this.timers[0] == 0)
         {
            buttonFound = this.components[0].press();
            this.timers[0] = 3;
         }

      }
      else if (hasRightButton() && keyCode == 93)
      {
         if (this.timers[2] == 0)
         {
            buttonFound = this.components[2].press();
            this.timers[2] = 3;
         }

      }
      else if (hasCenterButton() && keyCode == 95 && this.timers[1] == 0)
      {
         buttonFound = this.components[1].press();
         this.timers[1] = 3;
      }

      return buttonFound;
   }

   public abstract void updateScreen();

   public void keyPressed(int keyCode)
   {
   }

   public void keyReleased(int keyCode)
   {
   }

   public void pointerPressed(int x, int y)
   {
   }

   public void pointerReleased(int x, int y)
   {
   }

   public void pointerDragged(int x, int y)
   {
   }

   public abstract void paintScreen(Graphics g);


   private boolean enabled;
   /**
    * Slots 0, 1 and 2 hold the left, center and right buttons; timers has the same indexes.
    */
   protected Button[] components = new Button[3];
   private int[] timers = new int[3];
   private int lastY;
   private int lastX;
   /**
    * Held-key counter value above which repeats start; resetHold sets it to 0.
    */
   private int holdThreshold = 13;
   private boolean repeatEnabled = true;
   private boolean dirty = false;
}
