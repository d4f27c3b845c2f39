/*
 * Selectable group that, when scrollable, slides its items in from alternating sides after
 * setItems and draws the selected item with a short horizontal shake. setItems records each item's
 * home x and parks the items outside the viewport. Each update then moves every item halfway home
 * until all are within 2 px, and key and pointer input is ignored while that runs. A selection
 * change restarts the shake, which steps through frameOffsets once per update. Painting is clipped
 * to the viewport.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CarouselPanel
   extends SelectableGroup
{
   public CarouselPanel()
   {
      this(false);
   }

   public CarouselPanel(boolean scrollable)
   {
      this(scrollable, null);
   }

   private CarouselPanel(boolean scrollable, Rect bounds)
   {
      this.wrapping = true;
      this.contentArea = new Rect();
      // Per-update x offsets for the selected item, swinging further left and right each time and
      // ending at 0, where frameIndex stops.
      this.frameOffsets = new int[] { 0, -1, 1, -2, 2, -3, 3, 0 };
      this.scrollable = scrollable;
      this.viewport = new Rect(0, 0, Display.screenWidth, Display.screenHeight);

   }

   public final void setItems(LayoutItem[] items, int selectedIndex)
   {
      super.setItems(items, selectedIndex);
      if (this.scrollable)
      {
         this.animating = true;
         this.pendingRefresh = true;
         // Home x of each item; the slide-in animation moves the items back to these values.
         this.savedOffsets = new int[this.items.length];

         for (int i = 0; i < this.savedOffsets.length; i++)
         {
            this.savedOffsets[i] = this.items[i].getX();
         }

         int maxWidth = 0;
         int minX = Integer.MAX_VALUE;
         for (int i = 0; i < this.items.length; i++)
         {
            if (this.items[i].getWidth() > maxWidth)
            {
               maxWidth = this.items[i].getWidth();
            }

            if (this.items[i].getX() < minX)
            {
               minX = this.items[i].getX();
            }
         }

         // For a viewport at x 0 and width 240, with minX 20 and maxWidth 100, offset is 220 and
         // needs no widening. Left-side items then start at -200, fully off screen, and right-side
         // items start at 240.
         int offset = this.viewport.x + this.viewport.width - minX;
         if (minX + maxWidth - offset > this.viewport.x)
         {
            offset += minX + maxWidth - offset - this.viewport.x;
         }

         this.scrollOffset = minX - offset;
         this.scrollLimit = minX + offset;
         // items start alternately off the left and right edge and slide in
         boolean fromLeft = true;
         for (int i = 0; i < this.items.length; i++)
         {
            if (fromLeft)
            {
               this.items[i].setX(this.scrollOffset);
            }
            else
            {
               this.items[i].setX(this.scrollLimit);
            }

            fromLeft = !fromLeft;
         }

      }

   }

   protected final void onSelectionChanged(int fromIndex, int toIndex)
   {
      if (this.wrapping)
      {
         // Restarts the shake for the newly selected item.
         this.frameIndex = 0;
      }

      super.onSelectionChanged(fromIndex, toIndex);
   }

   public final void onKeyPressed(int keyCode)
   {
      if (this.animating)
      {
         return;
      }
      super.onKeyPressed(keyCode);
   }

   public final void onPointerReleased(int x, int y)
   {
      if (this.animating)
      {
         return;
      }
      super.onPointerReleased(x, y);
   }

   public final void update()
   {
      if (this.animating)
      {
         int x = 0;
         for (int i = 0; i < this.items.length; i++)
         {
            int currentX = this.items[i].getX();
            // Each step covers half the remaining distance, using integer division, until it is
            // under 2 px; then it snaps home and counts as settled. From 100 px away the moves are
            // 50, 25, 12 and so on.
            int deltaX = this.savedOffsets[i] - currentX;
            int targetX;
            if (Math.abs(deltaX) < 2)
            {
               targetX = currentX + deltaX;
               x++;
            }
            else
            {
               targetX = currentX + deltaX / 2;
            }

            this.items[i].setX(targetX);
         }

         // The animation ends only when every item has settled in the same update; the activation
         // call runs only while pendingRefresh is false.
         if (x >= this.items.length)
         {
            this.animating = false;
            if (!this.pendingRefresh)
            {
               super.activate(this.selectedIndex);
            }

         }

      }

      // frameIndex stops at the last entry, so the shake lasts seven updates and leaves the item
      // at offset 0.
      if (this.frameIndex < this.frameOffsets.length - 1)
      {
         this.frameIndex++;
      }

   }

   protected final void paintItems(Graphics g)
   {
      // The clip is saved before narrowing and restored at the end, so drawing that follows is not
      // limited to the viewport.
      GraphicsUtil.saveClip(g, this.contentArea);
      GraphicsUtil.narrowClip(g, this.contentArea, this.viewport.x, this.viewport.y, this.viewport.width, this.viewport.height);
      if (!this.animating)
      {
         for (int i = 0; i < this.items.length; i++)
         {
            if (this.selectedIndex != i)
            {
               this.items[i].paint(g, 0, 0);
            }
            else
            {
               // Only the selected item gets the shake offset; during the slide-in the superclass
               // draws every item at its plain position.
               this.items[i].paint(g, this.frameOffsets[this.frameIndex], 0);
            }

         }
      }
      else
      {
         super.paintItems(g);
      }

      GraphicsUtil.restoreClip(g, this.contentArea);
   }

   private boolean scrollable;
   private boolean wrapping;
   private Rect viewport;
   private Rect contentArea;
   private int scrollOffset;
   private int scrollLimit;
   private boolean animating;
   private boolean pendingRefresh;
   private int[] savedOffsets;
   private int[] frameOffsets;
   private int frameIndex;
}
