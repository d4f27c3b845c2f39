package unnamed;

import com.dralafen.CacheStore;
import com.dralafen.Config;
import com.dralafen.GameData;
import com.dralafen.GameHelper;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game shop/equipment screen where the player browses, purchases,
 * and equips weapons (guns) and consumable items.
 * The screen is divided into two tabs: guns (tab 0) and items (tab 1).
 */
public final class GunShopScreen extends TimedWidget implements EventHandler, SelectionListener {
  /** Main dialog board background image. */
  private Image boardImage;
  /** Info panel background image. */
  private Image backImage;
  /** Icon drawn next to the ammo count. */
  private Image slotIcon;
  /** Icon for the power star bars. */
  private Image powerIcon;
  /** Icon for the speed star bars. */
  private Image speedIcon;
  /** Icon shown on locked weapons. */
  private Image lockIcon;
  /** Per-gun preview images indexed by position in the weapon list. */
  private Image[] gunImages;
  /** Font used to render the item description text. */
  private TextRenderer font;
  /** Wrapped description lines for the currently selected item. */
  private String[] descLines;
  /** Both tabs of the shop (guns and items). */
  private EventList tabs;
  /** Callback notified when a consumable item is used. */
  private ShopListener shopListener;
  /** Callback notified with the current gun when the shop closes. */
  private ItemSelectionListener selectionListener;
  /** Index of the currently active tab (0 = guns, 1 = items). */
  private int selectedTab;
  /** Index of the currently highlighted item in the active tab. */
  private int selectedIndex;
  /** Player's current coin balance. */
  private int money;
  /** Per-tab scroll offsets (one int per tab). */
  private int[] tabScroll;
  /** The currently equipped gun. */
  private int equippedId;
  /** The CacheStore type ID of the currently active item. */
  private int activeItemType;
  /** Floating text shown after a purchase. */
  private FloatingText effectPopup;
  /** Pixel X of the ammo slot in the info panel (used to anchor the effect). */
  private int infoX;
  /** Pixel Y of the ammo slot in the info panel. */
  private int infoY;
  /** Pixel X of the selected gun slot (used to anchor the effect). */
  private int selectedX;
  /** Pixel Y of the selected gun slot. */
  private int selectedY;
  /** Pixel X of the selected item slot in the items tab. */
  private int ownedX;
  /** Pixel Y of the selected item slot in the items tab. */
  private int ownedY;
  /** The parent screen that is re-drawn behind this overlay. */
  private Renderable host;
  /** String representation of the formatted money amount for display. */
  private String priceText;
  /** Progress value compared against each gun's unlock requirement. */
  private int playerLevel;

  /**
   * Creates the gun shop screen and loads the gun and item state
   * from the cache store.
   *
   * @param renderable the parent screen drawn behind the shop and notified on close
   */
  public GunShopScreen(Renderable renderable) {
    super(1);
    boardImage = ResourceLoader.getImage("/shop/board");
    backImage = ResourceLoader.getImage("/shop/back");
    slotIcon = Assets.bulletIcon;
    powerIcon = ResourceLoader.getImage("/shop/power");
    speedIcon = ResourceLoader.getImage("/shop/speed");
    lockIcon = ResourceLoader.getImage("/shop/icon-lock");
    gunImages = null;
    font = new TextColor(14942463);
    descLines = null;
    tabs = new EventList();
    money = 0;
    tabScroll = null;
    effectPopup = new FloatingText();
    new FloatingText();
    playerLevel = CacheStore.getDay();

    host = renderable;
    GameHud.showPortrait = false;
    selectedTab = 0;
    // equippedId has not been loaded yet at this point, so the initial selection is its field
    // default 0; refreshOwned later sets equippedId but does not move the selection.
    selectedIndex = equippedId;

    // Build tabs
    EventList itemTab = new EventList();
    EventList weaponList = GameData.getInstance().weapons;
    // Tab order matters: index 0 must be the weapon list and index 1 the consumables, because
    // every tab check compares selectedTab against 0 and 1.
    tabs.insert(weaponList, 0);
    tabs.insert(itemTab, 1);

    // Per-tab pagination (5 slots per page)
    tabScroll = new int[tabs.size()];
    // Must come after tabScroll is allocated, otherwise the write to tabScroll[0] would fail.
    clampTabScroll();

    // Per-gun preview images
    gunImages = new Image[weaponList.size()];
    // Preview images are indexed by list position, so gun i loads "/shop/gun" + i; the array
    // length always equals the weapon count.
    for (int i = 0; i < gunImages.length; i++)
      gunImages[i] = ResourceLoader.getImage("/shop/gun" + i);

    // Needs selectedIndex inside tab 0 and backImage loaded, since it indexes the weapon list and
    // wraps to the panel width.
    updateDescription();
    setBounds(
        (Display.screenWidth - boardImage.getWidth()) >> 1,
        (Display.screenHeight - boardImage.getHeight()) >> 1,
        boardImage.getWidth(),
        boardImage.getHeight());
    clearOverlay(null);
    refreshMoney();
    // Items must be loaded before the first paint, which reads every entry of tab 1.
    loadItems();
    refreshOwned();
    updateDescription();
    setListener(this);
    effectPopup.setVisible(false);
  }

  /**
   * Loads the consumable-item state from CacheStore and populates the
   * items tab (tab index 1) with the four known item types.
   */
  private void loadItems() {
    activeItemType = CacheStore.getActiveItemType();
    int[] pairs = CacheStore.loadRecords();
    EventList itemTab = (EventList) tabs.get(1);
    itemTab.clear();
    itemTab.add(new ShopItem(2, 0));
    itemTab.add(new ShopItem(1, 0));
    itemTab.add(new ShopItem(3, 0));
    itemTab.add(new ShopItem(4, 0));

    if (pairs != null) {
      int itemCount = itemTab.size();

      // Stored data is flat (type, count) pairs: {2,5,4,1} gives type 2 a count of 5 and type 4 a
      // count of 1; types absent from the pairs keep count 0.
      for (int i = 0; i < itemCount; i++) {
        ShopItem item = (ShopItem) itemTab.get(i);

        for (int j = 0; j < pairs.length; j += 2)
          if (item.type == pairs[j]) {
            item.count = pairs[j + 1];
            break;
          }
      }

    }
  }

  /**
   * Refreshes the ownership and slot data for all guns from CacheStore,
   * resetting the state on each call.
   */
  private void refreshOwned() {
    equippedId = CacheStore.getCurrentWeapon();
    EventList weaponList = GameData.getInstance().weapons;
    int[] indexes = CacheStore.loadAmmo();
    int[] ranges = CacheStore.loadWeaponSlots();
    int count = weaponList.size();
    int i;
    for (i = 0; i < count; i++) {
      UnitType unitType;
      (unitType = (UnitType) weaponList.get(i)).owned = false;
      unitType.slot = -1;
      // slot is the gun's position in the range array, or -1 when it is assigned to no slot.
      for (int j = 0; j < ranges.length; j++)
        if (unitType.type == ranges[j]) {
          unitType.slot = j;
          break;
        }

      // indexes holds (type, ammo) pairs; a match marks the gun as owned and loads its ammo into
      // the ammo field.
      for (int j = 0; j < indexes.length; j += 2)
        if (unitType.type == indexes[j]) {
          unitType.owned = true;
          unitType.ammo = indexes[j + 1];
          break;
        }

    }

  }

  /**
   * Updates the money balance and refreshes the formatted price text.
   */
  private void refreshMoney() {
    money = CacheStore.getLastIndex();
    priceText = Strings.format(money);
  }

  /**
   * Sets the callback notified when a consumable item is used.
   *
   * @param listener the listener that receives the used item
   */
  public final void setShopListener(ShopListener listener) {
    shopListener = listener;
  }

  /**
   * Sets the selection listener that receives the current gun when the shop closes.
   *
   * @param selectionListener callback to invoke on close
   */
  public final void setSelectionListener(ItemSelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  /** Handles key presses: tab switching, item navigation, and slot assignment. */
  public final void keyPressed(int key) {
    EventList tab = (EventList) tabs.get(selectedTab);
    if (key == 98) {
      selectedTab++;
      if (selectedTab >= tabs.size())
        selectedTab = 0;
      EventList next = (EventList) tabs.get(selectedTab);
      // Keeps the column within the page: with scroll 5 and selection 7, switching tabs selects 5
      // + 7 % 5 = 7, then clamps to the last item if the new tab is shorter.
      selectedIndex = tabScroll[selectedTab] + selectedIndex % 5;
      if (selectedIndex >= next.size())
        selectedIndex = next.size() - 1;
    } else if (key == 99) {
      selectedTab--;
      if (selectedTab < 0)
        selectedTab = tabs.size() - 1;
      EventList next = (EventList) tabs.get(selectedTab);
      selectedIndex = tabScroll[selectedTab] + selectedIndex % 5;
      if (selectedIndex >= next.size())
        selectedIndex = next.size() - 1;
    } else if (key == 96) {
      selectedIndex++;
      if (selectedIndex >= tab.size())
        selectedIndex = 0;
      // The page offset is recomputed after moving so wrapping from the last gun back to 0 also
      // resets the page to 0.
      clampTabScroll();
    } else if (key == 97) {
      selectedIndex--;
      if (selectedIndex < 0)
        selectedIndex = tab.size() - 1;
      clampTabScroll();
    }

    // Keys 149, 150 and 151 store the owned gun at position 0, 1 or 2
    UnitType unitType;
    // Slot assignment applies only to owned guns on tab 0; the cast assumes selectedIndex is valid
    // for the weapon list.
    if (selectedTab == 0 && (unitType = (UnitType) ((EventList) tabs.get(0)).get(selectedIndex)).owned) {
      boolean handled = false;
      if (key == 149) {
        CacheStore.setWeaponSlot(unitType.type, 0, false);
        handled = true;
      } else if (key == 150) {
        CacheStore.setWeaponSlot(unitType.type, 1, false);
        handled = true;
      } else if (key == 151) {
        CacheStore.setWeaponSlot(unitType.type, 2, false);
        handled = true;
      }

      if (handled) {
        boolean stillUsed = false;
        int current = CacheStore.getCurrentWeapon();
        int[] ranges = CacheStore.loadWeaponSlots();

        // If the current gun no longer occupies any slot after reassignment, the newly assigned
        // gun becomes current so the current gun is always slotted.
        for (int j = 0; j < ranges.length; j++)
          if (ranges[j] >= 0 && ranges[j] == current) {
            stillUsed = true;
            break;
          }

        if (!stillUsed)
          CacheStore.setCurrentWeapon(unitType.type, false);
        // Reloaded before refreshSound so slot positions reflect the update just stored.
        refreshOwned();
        unitType.refreshSound(false);
      }
    }

    updateDescription();
  }

  /**
   * Aligns the gun tab's scroll to the 5-slot page holding the selection.
   */
  private void clampTabScroll() {
    // Pages start at 0, 5 or 10, so selections from 15 upward still show the page starting at 10.
    if (selectedTab == 0) {
      if (selectedIndex >= 0)
        tabScroll[0] = 0;
      if (selectedIndex >= 5)
        tabScroll[0] = 5;
      if (selectedIndex >= 10)
        tabScroll[0] = 10;
    }

  }

  /**
   * Re-wraps the description text for the currently selected item and
   * sets the soft-key buttons based on ownership state.
   */
  private void updateDescription() {
    // Tab 0 = guns/weapons tab
    if (selectedTab == 0) {
      UnitType unitType = (UnitType) ((EventList) tabs.get(0)).get(selectedIndex);
      descLines = TextLayout.wrapWithFont(unitType.description, backImage.getWidth() - 20, font);
      // A gun is offered for sale only when its unlock day is within playerLevel; locked
      // guns get no buy or use button.
      if (unitType.unlockDay <= playerLevel) {
        if (!unitType.owned) {
          setLeftButton(new TextButton("Mua", 1));
          setCenterButton(null);
        } else {
          // A negative ammo count means unlimited ammo, so no reload button is offered.
          if (unitType.ammo >= 0)
            setLeftButton(new TextButton("N\u1ea1p \u0111\u1ea1n", 1));
          else
            setLeftButton(null);
          
          // Use is hidden for guns without a slot and for the one already current.
          if (unitType.slot < 0 || equippedId == unitType.type)
            setCenterButton(null);
          else
            setCenterButton(new TextButton("D\u00f9ng", 2));
        }
      } else {
        setLeftButton(null);
        setCenterButton(null);
      }
      setRightButton(new TextButton("\u0110\u00f3ng", 3));
      
    } else 
    // Tab 1 = consumables tab
      if (selectedTab == 1) {
      ShopItem gdItem = (ShopItem) ((EventList) tabs.get(1)).get(selectedIndex);
      descLines = TextLayout.wrapWithFont(gdItem.description, backImage.getWidth() - 20, font);
      if (gdItem.count > 0) {
        setLeftButton(new TextButton("Mua", 1));
        setCenterButton(new TextButton("D\u00f9ng", 2));
      } else {
        setLeftButton(new TextButton("Mua", 1));
        setCenterButton(null);
      }
      
    }
    
  }

  /**
   * Renders the shop board, both inventory slot grids, the info panel
   * for the current item (stats, description), and the money display.
   */
  public final void paintScreen(Graphics graphics) {
    // Draw parent screen behind the dialog
    host.draw(graphics);
    int baseX = getX();
    int baseY = getY();
    
    // Draw the dialog board graphics
    graphics.drawImage(boardImage, baseX, baseY, 0);
    // Info panel
    int panelX = baseX + 3;
    // The info panel sits 18 px above the board's bottom edge.
    int panelY = (baseY + getHeight()) - backImage.getHeight() - 18;
    graphics.drawImage(backImage, panelX, panelY, 0);

    // Calculate grid spacing
    int slotSpacing = ((backImage.getWidth() - 175) - 10) / 4; // columns 
    // Space left after the 24 px header, 8 px margin and two 33 px slot rows is split into three
    // equal gaps.
    int rowGap = ((panelY - baseY - 24 - 8 - 33 - 33) / 3);   // rows
    // Gun slot grid (up to 5 slots per page)
    int slotX = panelX + 5;
    int slotY = (baseY + 24) + rowGap;
    int idx;
    // Draws the five slots of the current page; a null entry is skipped without advancing slotX.
    int end = (idx = tabScroll[0]) + 5;
    
    // Draw gun slot grid
    for (; idx < end; idx++) {
      UnitType unitType;
      if ((unitType = (UnitType) ((EventList) tabs.get(0)).get(idx)) != null) {
        // Owned (frame at 35) vs not owned (frame at 70) slot background
        graphics.drawRegion(Assets.slotIcon, unitType.owned ? 35 : 70, 0, 35, 33, 0, slotX, slotY, 0);
        
        // Draw the gun preview 
        graphics.drawImage(gunImages[idx], slotX + 17, slotY + 16, 3);
        // Equipped indicator
        if (idx == equippedId) {
          Assets.colorWhite.setBold(true);
          Assets.colorWhite.drawString(graphics, "E", (slotX + 35) - 11, (slotY + 33) - 16, 0);
          Assets.colorWhite.setBold(false);
        }
        
        // Selected slot highlight
        if (selectedTab == 0 && selectedIndex == idx) {
          // The stored position anchors the purchase popup for this slot.
          selectedX = slotX;
          selectedY = slotY + 16;
          graphics.drawRegion(Assets.slotIcon, 0, 0, 35, 33, 0, slotX, slotY, 0);
        }
        
        // Assigned slot badge
        if (unitType.slot >= 0)
          GameHelper.drawIcon(graphics, unitType.slot, slotX, slotY);
        
        // Lock overlay
        if (unitType.unlockDay > playerLevel)
          graphics.drawImage(lockIcon, slotX + 35, slotY + 33, 40);
        slotX += slotSpacing + 35;
      }
    }

    // Consumable items grid
    int rowX = panelX + 5;
    // The items row sits one slot height plus one gap below the gun row.
    int rowY = slotY + (rowGap + 33);
    EventList itemTab = (EventList) tabs.get(1);
    int tabCount = itemTab.size();

    for (int k = 0; k < tabCount; k++) {
      ShopItem gdItem = (ShopItem) itemTab.get(k);
      graphics.drawRegion(Assets.slotIcon, gdItem.count > 0 ? 35 : 70, 0, 35, 33, 0, rowX, rowY, 0);
      if (selectedTab == 1 && selectedIndex == k) {
        ownedX = rowX + 17;
        ownedY = rowY + 16;
        graphics.drawRegion(Assets.slotIcon, 0, 0, 35, 33, 0, rowX, rowY, 0);
      }
      
      graphics.drawImage(gdItem.icon, rowX + 17, rowY + 16, 3);
      // Active item indicator
      if (gdItem.type == activeItemType) {
        Assets.colorWhite.setBold(true);
        Assets.colorWhite.drawString(graphics, "H", (rowX + 35) - 11, (rowY + 33) - 16, 0);
        Assets.colorWhite.setBold(false);
      }
      rowX += slotSpacing + 35;
    }

    // Info panel: gun tab
    if (selectedTab == 0) {
      UnitType unitType = (UnitType) ((EventList) tabs.get(0)).get(selectedIndex);
      int titleX = panelX + 5;
      int titleY = panelY + 5;
      Assets.colorRed.setBold(true);
      Assets.colorRed.drawString(graphics, unitType.label, titleX, titleY, 0);
      Assets.colorRed.setBold(false);
      
      int rightX = (panelX + backImage.getWidth()) - 5;
      int priceY = (panelY + Assets.colorCream.getHeight()) + 10;
      
      if (unitType.owned) {
        Assets.colorCream.drawString(graphics, "Đã sở hữu", rightX, panelY + 5, 2);
      } else {
        GameHelper.drawPanel(
            graphics, 
            null, null, 
            Assets.colorCream, 
            Strings.format((unitType.damage > 0) ? unitType.damage : unitType.price), 
            (unitType.damage > 0) ? 1 : 2, 
            rightX, priceY);
      }
      int ammoX = rightX;
      int ammoY = priceY + Assets.moneyIcons.getHeight() - 3;
      // Ammo purchase price
      if (unitType.refillAmount > 0)
        GameHelper.drawPanel(
            graphics, Assets.colorCream, 
            "Nạp đạn: ", Assets.colorCream, 
            Strings.format(unitType.refillPrice), 2, ammoX, ammoY);
      
      infoX = titleX;
      infoY = titleY + Assets.colorRed.getHeight() + 5;
      graphics.drawImage(slotIcon, infoX, infoY, 0);
      // Negative ammo means unlimited ammo, drawn as the infinity icon instead of a count.
      if (unitType.ammo < 0)
        graphics.drawImage(Assets.infinityIcon, (infoX + slotIcon.getWidth()), 
            infoY + slotIcon.getHeight() - Assets.infinityIcon.getHeight(), 0);
      else
        Assets.colorCream.drawString(graphics, "" + unitType.ammo, 
            infoX + slotIcon.getWidth() + 2, infoY + 4, 0);

      // Power bar label + star icons
      int labelX = titleX;
      int statY = infoY + slotIcon.getHeight() + 5;
      Assets.colorWhite.drawString(graphics, "Uy lực: ", labelX, statY, 0);
      int pipX = labelX + 50;
      int pipY = statY + 4;
      // Math.abs makes a negative power rating still draw its magnitude in power stars.
      for (int pip = 0; pip < Math.abs(unitType.powerRating); pip++) {
        graphics.drawImage(powerIcon, pipX, pipY, 0);
        pipX += powerIcon.getWidth() + 1;
      }
      // Speed bar label + star icons
      int speedX = titleX;
      int speedY = statY + Assets.colorWhite.getHeight() + 5;
      Assets.colorWhite.drawString(graphics, "Tốc độ: ", speedX, speedY, 0);
      int speedPipX = speedX + 50;
      int speedPipY = speedY + 4;
      
      for (int sp = 0; sp < unitType.speedRating; sp++) {
        graphics.drawImage(speedIcon, speedPipX, speedPipY, 0);
        speedPipX += speedIcon.getWidth() + 1;
      }
      
      // Full description text below the stats
      int descX = panelX + (backImage.getWidth() >> 1);
      int descY = speedY + Assets.colorWhite.getHeight() + 8;
      for (int line = 0; line < descLines.length; line++) {
        font.drawString(graphics, descLines[line], descX, descY, 1);
        descY += font.getHeight();
      }
      
      if (unitType.unlockDay > playerLevel && !unitType.owned)
        Assets.colorCream.drawString(graphics, 
            GameText.getUnlockDayText(unitType.unlockDay), 
            (panelX + backImage.getWidth()) - 5, (panelY + backImage.getHeight()) - 17, 2);
      
    } else
     // Info panel: items tab
     if (selectedTab == 1) {
       EventList items = (EventList) tabs.get(1);
      ShopItem gdItem = (ShopItem) items.get(selectedIndex);
      int titleX = panelX + 5;
      int titleY = panelY + 5;
      Assets.colorRed.setBold(true);
      Assets.colorRed.drawString(graphics, gdItem.name, titleX, titleY, 0);
      Assets.colorRed.setBold(false);
      int rightX = (panelX + backImage.getWidth()) - 5;
      int priceY = (panelY + Assets.colorCream.getHeight()) + 10;
      GameHelper.drawPanel(
          graphics, null, null, 
          Assets.colorCream, 
          Strings.format(gdItem.price), 2, rightX, priceY);
      
      int haveX = titleX;
      int haveY = panelY + Assets.colorRed.getHeight() + 8;
      Assets.colorWhite.drawString(graphics, "Hiện có: ", haveX, haveY, 0);
      Assets.colorCream.drawString(graphics, "" + gdItem.count, haveX + 55, haveY, 0);
      
      int descX = panelX + (backImage.getWidth() >> 1);
      int descY = haveY + Assets.colorWhite.getHeight() + 12;
      for (int line = 0; line < descLines.length; line++) {
        font.drawString(graphics, descLines[line], descX, descY, 1);
        descY += font.getHeight();
      }
      
    }
    
    Assets.colorCream.setBold(true);
    // Uses the inherited x and y fields rather than getX/getY for the balance position.
    GameHelper.drawPanel(graphics, null, null, Assets.colorCream, 
        priceText, 2, x + boardImage.getWidth() - 3, y + 24);
    Assets.colorCream.setBold(false);

    if (effectPopup.isVisible())
      effectPopup.draw(graphics);
  }

  /**
   * Advances the floating text popup while it is visible.
   */
  protected final void onUpdate() {
    if (effectPopup.isVisible())
      effectPopup.update();
  }

  /**
   * Handles Buy (1), Equip (2), Close (3), dialog-return (4) and dialog-cancel (5) commands.
   */
  public final void onItemSelected(int command) {
    boolean close = false;
    if (command == 1) {
      if (selectedTab == 0) {
        boolean bought = false;
        UnitType unitType;
        // An unowned gun is bought for its price; an owned gun instead reloads for its
        // refill price.
        if (!(unitType = (UnitType) ((EventList) tabs.get(0)).get(selectedIndex)).owned) {
          if (unitType.price <= money) {
            money -= unitType.price;
            effectPopup.show("-" + Strings.format(unitType.price), 
                selectedX, selectedY, this);
            bought = true;
            boolean freeSlot = false;
            int[] ranges = CacheStore.loadWeaponSlots();
            // The bought gun takes the first free slot (negative entry); if none is free it
            // replaces slot 0.
            for (int j = 0; j < ranges.length; j++)
              if (ranges[j] < 0) {
                freeSlot = true;
                CacheStore.setWeaponSlot(unitType.type, j, false);
                break;
              }

            if (!freeSlot)
              CacheStore.setWeaponSlot(unitType.type, 0, false);
            CacheStore.setCurrentWeapon(unitType.type, false);
           } else {
             MessageDialog dialog = new MessageDialog(4, 5, this);
             GameMenu.getInstance().showWidget(dialog, false);
           }
        } else if (unitType.refillPrice > money) {
          MessageDialog dialog = new MessageDialog(4, 5, this);
          GameMenu.getInstance().showWidget(dialog, false);
        } else {
          // A reload adds refillAmount rounds to ammo.
          unitType.ammo += unitType.refillAmount;
          money -= unitType.refillPrice;
          effectPopup.show("+" + unitType.refillAmount, infoX, infoY, this);
          bought = true;
        }

        if (bought) {
          // Money and the gun's ammo are written before the refreshes that read them back from
          // CacheStore.
          CacheStore.setLastIndex(money, false);
          CacheStore.setAmmo(unitType.type, unitType.ammo, false);
          refreshMoney();
          refreshOwned();
          updateDescription();
          Assets.refreshItemSound(true);
        }
      } else {
        ShopItem gdItem;
        if (selectedTab == 1 && (gdItem = (ShopItem) ((EventList) tabs.get(1)).get(selectedIndex)) != null) {
          if (gdItem.price > money) {
            MessageDialog dialog = new MessageDialog(4, 5, this);
            GameMenu.getInstance().showWidget(dialog, false);
          } else {
            // Deduct price and add the item to the inventory
            money -= gdItem.price;
            effectPopup.show("-" + gdItem.price, ownedX, ownedY, this);
            CacheStore.setLastIndex(money, false);
            CacheStore.adjustRecord(gdItem.type, 1, false);
            // Type 4 is never made the active item type, either on purchase or on use.
            if (gdItem.type != 4)
              CacheStore.setActiveItemType(gdItem.type, false);
            refreshMoney();
            loadItems();
            updateDescription();
          }
        }
      }
    } else if (command == 2) {
      if (selectedTab == 0) {
        UnitType unitType;
        if ((unitType = (UnitType) ((EventList) tabs.get(0)).get(selectedIndex)).owned
            && unitType.slot >= 0) {
          CacheStore.setCurrentWeapon(unitType.type, false);
          refreshOwned();
          updateDescription();
       }
        
      } else {
        ShopItem gdItem;
        if (selectedTab == 1 && (gdItem = (ShopItem) ((EventList) tabs.get(1)).get(selectedIndex)).count > 0) {
          if (gdItem.type != 4) {
            CacheStore.setActiveItemType(gdItem.type, false);
            loadItems();
          }
          
          // A unit is consumed only when a listener exists; without one the shop still closes and
          // the count is unchanged.
          if (shopListener != null) {
            // Consume one unit from inventory and notify listener
            CacheStore.adjustRecord(gdItem.type, -1, false);
            shopListener.onPurchase(gdItem);
          }
          closeShop();
        }
        
      }
      
    } else if (command == 3) {
      close = true;
      
    } else if (command == 4) {
      // Dialog confirmed
      Settings.confirm(-1, new PurchaseCallback(this));
      GameMenu.getInstance().closeTopWidget(false);
      
    } else if (command == 5) {
      GameMenu.getInstance().closeTopWidget(false);
    }
    
    if (close)
      closeShop();
  }

  /**
   * Disables the actor when the EVENT_HIDE event arrives.
   */
  public final void onEvent(int event, Object payload, Actor actor) {
    if (event == Config.EVENT_HIDE) 
      actor.setVisible(false);
  }

  /**
   * Passes the current gun to the selection listener, refreshes the assets
   * for the active item mode, hands this screen back to the canvas,
   * passes the money balance to the parent and flushes the store.
   */
  private void closeShop() {
    if (selectionListener != null) {
      EventList weaponList = GameData.getInstance().weapons;
      // Assumes the current index stored in CacheStore is a valid position in the weapon list.
      selectionListener.onSelect((UnitType) weaponList.get(CacheStore.getCurrentWeapon()));
    }

    // Refresh assets for the active item mode
    int mode = CacheStore.getActiveItemType();
    if (mode == 2) {
      Assets.refreshSounds();
    } else if (mode == 1) {
      Assets.refreshKameAndShake();
    } else if (mode == 3) {
      Assets.refreshHitSounds();
    }

    GameHud.showPortrait = true;
    // Pushing this screen with false hands it back to the canvas before the parent is told the
    // balance.
    GameMenu.getInstance().removeWidget(this, false);
    host.onEvent(money);
    // Flush comes last so every change made during the shop session is written together.
    CacheStore.flush();
  }

  /**
   * Called from PurchaseCallback to refresh the money display.
   *
   * @param shop the shop instance to update
   */
  static void refreshFromCallback(GunShopScreen shop) {
    shop.refreshMoney();
  }
}
