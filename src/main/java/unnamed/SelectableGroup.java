/*
 * Holds an array of items with one selected index. Keys 96 and 98 step forward, 97 and 99 step
 * back, and 95 activates the selection. Releasing the pointer over an item selects it, and
 * releasing again on the same item activates it. A selection change hides the previous item and
 * shows the new one, and activation notifies the ItemListener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SelectableGroup
   extends LayoutItem
{
   public SelectableGroup()
   {
      this.wrapAround = true;
      this.listener = null;
   }

   public void setItems(LayoutItem[] items, int selectedIndex)
   {
      this.items = items;
      this.selectedIndex = selectedIndex;
      // Hides item 0 and then shows the selected item, so with a selection of 0 that item ends up
      // visible.
      onSelectionChanged(0, selectedIndex);
   }

   public void onKeyPressed(int keyCode)
   {
      if (this.items == null)
      {
         return;
      }

      int previousIndex = this.selectedIndex;
      switch (keyCode)
      {
      case 96:
      case 98:
         this.selectedIndex++;
         if (this.selectedIndex >= this.items.length)
         {
            // With 3 items, stepping forward from index 2 goes to 0 when wrapping and stays at 2
            // otherwise.
            if (this.wrapAround)
            {
               this.selectedIndex = 0;
            }
            else
            {
               this.selectedIndex = this.items.length - 1;
            }

         }
         break;

      case 97:
      case 99:
         this.selectedIndex--;
         if (this.selectedIndex < 0)
         {
            if (this.wrapAround)
            {
               this.selectedIndex = this.items.length - 1;
            }
            else
            {
               this.selectedIndex = 0;
            }

         }
         break;

      case 95:
         activate(this.selectedIndex);
         return;
      }

      // Listeners hear only about real changes, so stepping against an end without wrapping causes
      // no change.
      if (previousIndex != this.selectedIndex)
      {
         onSelectionChanged(previousIndex, this.selectedIndex);
      }

   }

   public void onPointerReleased(int x, int y)
   {
      if (this.items == null)
      {
         return;
      }

      int previousIndex = this.selectedIndex;
      for (int i = 0; i < this.items.length; i++)
      {
         LayoutItem item = this.items[i];
         // Edges count as inside, and the first matching item in array order wins.
         if (x >= item.getX() && x <= item.getX() + item.getWidth() && y >= item.getY() && y <= item.getY() + item.getHeight())
         {
            this.selectedIndex = i;

            // A tap on the item that is already selected activates it instead of reselecting it.
            if (previousIndex == this.selectedIndex)
            {
               activate(this.selectedIndex);
            }
            else
            {
               onSelectionChanged(previousIndex, this.selectedIndex);
            }

            return;
         }
      }
   }

   public void update()
   {
   }

   public final void paint(Graphics g, int x, int y)
   {
      paintItems(g);
   }

   protected void paintItems(Graphics g)
   {
      // Draws every item at its own position, whatever its visible flag says.
      for (int i = 0; i < this.items.length; i++)
      {
         this.items[i].paint(g, 0, 0);
      }

   }

   protected final void activate(int index)
   {
      if (this.listener != null)
      {
         this.items[index].toString();
         this.listener.onItemActivated(this.selectedIndex);
      }

   }

   protected void onSelectionChanged(int previousIndex, int selectedIndex)
   {
      // Hide comes before show, so if both indexes are equal the item stays visible.
      this.items[previousIndex].setVisible(false);
      this.items[this.selectedIndex].setVisible(true);
   }

   public final void setSelectionListener(ItemListener listener)
   {
      this.listener = listener;
   }

   protected LayoutItem[] items;
   protected int selectedIndex;
   private boolean wrapAround;
   private ItemListener listener;
}
