package unnamed;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;
import com.dralafen.GameHelper;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dialog that lists the missions matching the slot codes of an item entry,
 * shows the selected mission's type, description and reward, and passes
 * the selected mission on to screen 5.
 */
public final class ItemDetailScreen extends TimedWidget implements SelectionListener {
  /** Big board image used as the frame. */
  private Image boardImage;
  /** Small name panel image. */
  private Image nameBoardImage;
  /** Image named after the item. */
  private Image gunImage;
  /** Frame image for the selected mission. */
  private Image slotImage;
  /** Frame image for the unselected missions. */
  private Image grayIcon;
  /** Missions whose id matches a slot code of the entry. */
  private EventList items;
  /** Wrapped description lines of the selected mission. */
  private String[] descLines;
  /** Holder of the missions to choose from. */
  private DayInfo owner;
  /** Name of the currently displayed item. */
  private String itemName;
  /** Index of the selected mission. */
  private int selectedIndex;
  /** Font for the description text. */
  private TextRenderer titleFont;
  /** Font for the reward label. */
  private TextRenderer textFont;
  /** Font for the reward value. */
  private TextRenderer valueFont;
  /** Font for the mission type name. */
  private TextRenderer labelFont;
  /** Usable width for description text wrapping. */
  private int boardWidth;
  /** The parent screen that is re-drawn behind this overlay. */
  private Renderable parent;

  /**
   * Creates the detail screen, populating the list with every mission whose
   * id matches a slot code of the given entry.
   *
   * @param owner     holder of the missions
   * @param entry     the item entry whose slot codes are matched
   * @param itemName  the item's asset name
   * @param slotImage the frame image for the selected mission
   * @param parent    the parent screen to return to on close
   */
  public ItemDetailScreen(DayInfo owner, ItemEntry entry, String itemName, Image slotImage, Renderable parent) {
    super(0);
    boardImage = ResourceLoader.getImage("/m-board");
    nameBoardImage = ResourceLoader.getImage("/m-name-board");
    titleFont = Assets.colorWhite;
    textFont = new TextColor(2031360);
    valueFont = Assets.colorCream;
    labelFont = Assets.colorRed;
    this.parent = parent;
    this.itemName = itemName;
    boardWidth = boardImage.getWidth() - 30;
    this.owner = owner;
    items = new EventList();

    // Collect the missions whose id matches a slot code of the entry
    int missionCount = owner.missions.size();
    for (int i = 0; i < missionCount; i++) {
      Mission mission = (Mission) owner.missions.get(i);
      int slotCount = entry.list.size();
      // Check every slot of the entry against this mission's id
      for (int j = 0; j < slotCount; j++) {
        // A mission matching several slots is added once per match, so it can appear more than
        // once.
        if (Strings.matches(((ShopSlot) entry.list.get(j)).code, mission.missionId)) {
          // Load mission state and add to list
          mission.load();
          items.add(mission);
        }
      }

    }

    this.slotImage = slotImage;
    grayIcon = ResourceLoader.getImage("/m-icongray");
    gunImage = ResourceLoader.getImage("/m-" + itemName);
    width = boardImage.getWidth();
    height = boardImage.getHeight();
    setBounds((Display.screenWidth - width) >> 1, (Display.screenHeight - height) >> 1, width, height);
    setRightButton(new ImageLabel(Assets.getSoftkeyCancel(), 3));
    setCenterButton(new ImageLabel(Assets.getSoftkeyPlay(), 1));
    clearOverlay(null);
    setListener(this);
    // Assumes at least one mission matched; with none, fetching selectedIndex 0 has nothing to
    // return.
    refreshDescription();
  }

  /**
   * Re-wraps the description text of the selected mission.
   */
  private void refreshDescription() {
    descLines = TextLayout.wrapWithFont(((Mission) items.get(selectedIndex)).description, boardWidth, titleFont);
  }

  /** Handles key presses: cycles through the missions with keys 97 and 96. */
  public final void keyPressed(int key) {
    if (key == 97) {
      selectedIndex--;
      if (selectedIndex < 0)
        selectedIndex = items.size() - 1;
      
    } else if (key == 96) {
      selectedIndex++;
      if (selectedIndex >= items.size())
        selectedIndex = 0;
      
    }
    
    refreshDescription();
  }

  /**
   * Renders the parent screen, the board, the item image, the mission type,
   * the mission icons, the description and the reward of the selected mission.
   */
  public final void paintScreen(Graphics graphics) {
    parent.draw(graphics);
    int baseX = getX();
    int baseY = getY();
    // Draw the dialog board graphics
    graphics.drawImage(boardImage, baseX, baseY, 0);
    int nameX = (baseX + getWidth()) - 6;
    int nameY = (baseY + getHeight()) - 9;
    // Item image anchored at the bottom-right
    graphics.drawImage(gunImage, nameX, nameY, 40);
    int nameBoxX = (nameX - nameBoardImage.getWidth()) - 3;
    int nameBoxY = nameY - gunImage.getHeight();
    // Name board, vertically centred on its position
    graphics.drawImage(nameBoardImage, nameBoxX, nameBoxY, 6);
    int labelX = nameBoxX + 20;
    int labelY = (nameBoxY - (nameBoardImage.getHeight() >> 1)) + 1;
    labelFont.setBold(true);
    int type = ((Mission) items.get(selectedIndex)).type;
    String[] labels = GameText.skillNames;
    int idx = 0;
    // Types 1 to 7 map to skill name indexes 0 to 6; any other type falls back to index 0.
    if (type == 1) {
      idx = 0;
    } else if (type == 2) {
      idx = 1;
    } else if (type == 3) {
      idx = 2;
    } else if (type == 4) {
      idx = 3;
    } else if (type == 5) {
      idx = 4;
    } else if (type == 6) {
      idx = 5;
    } else if (type == 7) {
      idx = 6;
    }
    // Mission type name
    labelFont.drawString(graphics, labels[idx], labelX, labelY, 0);
    labelFont.setBold(false);
    int slotX = nameX - gunImage.getWidth();
    int slotY = nameY - gunImage.getHeight();
    int itemCount = items.size();
    
    // Mission icons; the selected one uses slotImage
    for (int i = 0; i < itemCount; i++) {
      Mission mission = (Mission) items.get(i);
      Image frame = grayIcon;
      if (selectedIndex == i)
        frame = slotImage;
      // Icons step 36 px to the right, one per mission, starting at the item image's left edge.
      GameHelper.drawFrame(graphics, mission.type, slotX, slotY, frame, 36);
      slotX += 36;
    }
    
    // Description lines
    int textX = nameX - gunImage.getWidth() + 5;
    int textY = nameBoxY + (nameBoardImage.getHeight() >> 1) + 5;
    titleFont.setBold(false);
    for (int i = 0; i < descLines.length; i++) {
      titleFont.drawString(graphics, descLines[i], textX, textY, 0);
      textY += titleFont.getHeight();
    }
    
    // Reward of the selected mission
    GameHelper.drawPanel(
        graphics, 
        textFont, "Th\u01b0\u1edfng:  ", 
        valueFont, Strings.format(((Mission) items.get(selectedIndex)).reward), 
        2, nameX - 2, nameY - 5);
  }

  /**
   * Command 1 opens screen 5 with the owner, the selected mission and the item name;
   * command 3 passes the current money balance to the parent and closes.
   */
  public final void onItemSelected(int command) {
    if (command == 1) {
      GameMenu.getInstance().closeTopWidget(false);
      Object[] args;
      (args = new Object[3])[0] = owner;
      args[1] = items.get(selectedIndex);
      args[2] = itemName;
      ((GameCanvas) GameMenu.getInstance()).changeScreenWithArgs(5, args);
      
    } else if (command == 3) {
      // Cancelling passes the stored balance, not any local value, to the parent.
      parent.onEvent(CacheStore.getLastIndex());
      GameMenu.getInstance().closeTopWidget(false);
    }
    
  }
}
