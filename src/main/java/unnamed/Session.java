package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Record board: eight slots, each closed or opened on one of the items. The arrows move the
 * selection through slotNeighbours; the centre key on a closed slot buys its opening through
 * Settings.confirm, whose paid answer runs a ResetTask, and on an opened one shows its item picture
 * and name in contentPanel; the right soft key leaves through activate().
 */
public abstract class Session
   extends MenuScreen
   implements SelectionListener
{
   /**
    * Ids carried by the buttons and handed back to onItemSelected.
    */
   private static final int LEAVE = 1;
   private static final int OPEN = 2;
   private static final int CLOSE = 3;

   /**
    * @param returnScreenId id given to MenuScreen; the subclass returns to it in activate()
    * @param itemNames names of the items, indexed like slotImages
    * @param n not used
    */
   public Session(int returnScreenId, String[] itemNames, int n)
   {
      super(returnScreenId);
      this.itemNames = itemNames;
      // These hooks run inside the base constructor, before the subclass's own field initialisers.
      loadRecordImages();
      initSlotLayout();

      this.contentPanel = new ScrollView(null, null);
      this.contentPanel.setRightButton(new ImageLabel(Assets.getSoftkeyBack(), CLOSE));
      this.contentPanel.setListener(this);

      setRightButton(new ImageLabel(Assets.getSoftkeyBack(), LEAVE));
      setListener(this);

      // The arrays from Settings are kept as they are, so a slot opened there shows here without
      // reloading.
      applyStoredState(this, Settings.loadState());
      this.data = Settings.loadData();
      start(this);
   }

   protected abstract void loadRecordImages();

   /**
    * Fills slotNeighbours (up, right, down, left; -1 = none), slotX and slotY.
    */
   protected abstract void initSlotLayout();

   /**
    * Paints what lies under the slots.
    */
   protected abstract void paint(Graphics g);

   /**
    * Leaves the board.
    */
   public abstract void activate();

   /**
    * Takes the per-slot opened flags (1 = opened).
    */
   static void applyStoredState(Session session, int[] state)
   {
      session.opened = state;
   }

   /**
    * Whether contentPanel already holds the item of the selected slot.
    */
   static void setLoaded(Session session, boolean loaded)
   {
      session.loaded = loaded;
   }

   /**
    * Lets the board take keys again and offers the centre key.
    */
   static void start(Session session)
   {
      session.running = true;
      session.setCenterButton(new ImageLabel(Assets.getSoftkeyOk(), OPEN));
   }

   /**
    * The arrow keys up, right, down and left (99, 96, 98, 97) follow slotNeighbours.
    */
   protected final void handleKeyPressed(int key)
   {
      // Any other key gives -1 and moves nothing.
      int dir = key == 99 ? 0 : key == 96 ? 1 : key == 98 ? 2 : key == 97 ? 3 : -1;
      // -1 in slotNeighbours marks an edge, so the selection stays where it is.
      if (this.running && dir >= 0 && this.slotNeighbours[this.position][dir] >= 0)
      {
         this.position = this.slotNeighbours[this.position][dir];
         // The panel still holds the old slot's item and is rebuilt on the next open.
         this.loaded = false;
      }
   }

   public final void onItemSelected(int id)
   {
      if (id == LEAVE)
      {
         activate();
      }
      else if (id == OPEN)
      {
         // While the board is not running, the centre key does nothing.
         if (!this.running)
         {
            return;
         }
         // A closed slot is offered for sale; nothing changes here, only the ResetTask acts on a
         // paid answer.
         if (this.opened[this.position] == 0)
         {
            Settings.confirm(-1, new ResetTask(this));
            return;
         }

         // The panel is reused while the selection has not moved since it was filled.
         if (!this.loaded)
         {
            // data maps the slot to its item, which indexes both slotImages and itemNames.
            int item = this.data[this.position];
            this.contentPanel.setItems(new Item[] {
               new ImageItem(this.slotImages[item]),
               new TextItem(new String[] { this.itemNames[item] }, true, 1)
            });
            this.loaded = true;
         }
         GameMenu.getInstance().showWidget(this.contentPanel, false);
      }
      else if (id == CLOSE)
      {
         GameMenu.getInstance().closeTopWidget(false);
      }
   }

   protected final void onUpdate()
   {
   }

   /**
    * Closed slots show questionImage, opened ones their item's picture; the selected slot is
    * framed, and its item's name is written on messageImage above the slots when it is opened.
    */
   protected final void paintContent(Graphics g)
   {
      // The cover is only a strip across the top: the rest of the screen is cleared to black.
      g.setColor(0);
      g.fillRect(0, 0, Display.screenWidth, Display.screenHeight);
      paint(g);

      for (int i = 0; i < this.slotX.length; i++)
      {
         Image image = this.questionImage;
         if (this.opened[i] != 0)
         {
            // Opened slots find their picture through data, the same way the panel does.
            image = this.slotImages[this.data[i]];
         }
         g.drawImage(image, this.slotX[i], this.slotY[i], 0);
      }

      // Every slot is taken to be the size of questionImage.
      int w = this.questionImage.getWidth();
      int h = this.questionImage.getHeight();
      g.setColor(0xFF0000);
      // drawRect covers width + 1 pixels, so the frame runs from x - 2 to x + w + 1, one pixel
      // clear of the image.
      g.drawRect(this.slotX[this.position] - 2, this.slotY[this.position] - 2, w + 3, h + 3);

      // Centred over the two columns, 10 px above the first row.
      int cx = (this.slotX[0] + this.slotX[1] + w) >> 1;
      // A first row at y 100 and a 30 px message image give my = 60.
      int my = this.slotY[0] - this.messageImage.getHeight() - 10;
      g.drawImage(this.messageImage, cx, my, Graphics.TOP | Graphics.HCENTER);
      if (this.opened[this.position] != 0)
      {
         TextRenderer font = TextLayout.primaryFont;
         // Vertically centred: a 30 px message image and a 12 px font draw at my + 9.
         font.drawString(g, this.itemNames[this.data[this.position]], cx,
               my + ((this.messageImage.getHeight() - font.getHeight()) >> 1), 1);
      }
   }

   /** Full-screen panel that shows an opened slot's item. */
   protected ScrollView contentPanel;
   protected Image[] slotImages;
   protected Image questionImage;
   protected Image messageImage;
   protected int[][] slotNeighbours;
   protected int[] slotX;
   protected int[] slotY;

   /** False while the board takes no keys. */
   boolean running;
   /** Per slot, the index of its item. */
   int[] data;
   /** The selected slot. */
   int position;

   private String[] itemNames;
   /** Per slot, 1 when opened. */
   private int[] opened;
   private boolean loaded;
}
